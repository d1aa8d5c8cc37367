package app.looper2

/**
 * The quick looper's view model: the looper project contract, which the quick looper uses as it is.
 */
interface LooperViewModel : LooperProjectViewModel
