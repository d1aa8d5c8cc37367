package app.looper2

/**
 * How the looper's main button looks in one looper state: the count-in value and the action label
 * are shown (0) or gone (8); the resource ids are 0 where the state shows no such thing.
 */
interface LooperButtonStyle {
    val countInVisibility: Int
    val labelVisibility: Int
    val icon: Int
    val color: String
    val deleteIcon: Int
    val background: Int
    val textColor: Int
    val label: Int
}
