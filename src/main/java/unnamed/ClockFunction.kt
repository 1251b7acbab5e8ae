package unnamed

/** A check asked again and again (is this run still the current one?). */
interface ClockFunction : Function0<Boolean>
