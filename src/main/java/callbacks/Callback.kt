package callbacks

/** An action a dialog runs when one of its buttons is pressed. */
typealias Callback = () -> Unit
