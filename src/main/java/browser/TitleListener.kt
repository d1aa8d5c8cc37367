package browser

/**
 * Told the title of each page that WebBrowser loads.
 */
abstract class TitleListener {
    abstract fun onTitleChanged(s: String?)
}
