package unnamed

fun interface TemplateSaveCallback {
    fun invoke(template: SpintaxTemplate)
}
