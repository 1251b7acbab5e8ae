package unnamed

class Counter(@JvmField var value: Int = 0)
