package androidx.compose.ui.input.key

import androidx.compose.ui.Modifier

/**
 * A [Modifier.Node] that wraps the [onEvent] and [onPreEvent] callbacks. When it receives a
 * [KeyEvent] it forwards it to the matching callback; without a callback the event is treated
 * as un-consumed.
 */
private class KeyInputModifierNodeImpl(
  var onEvent: ((KeyEvent) -> Boolean)?,
  var onPreEvent: ((KeyEvent) -> Boolean)?
) : Modifier.Node(), KeyInputModifierNode {

  /**
   * A missing callback returns false, so the event counts as un-consumed and keeps propagating.
   */
  override fun onKeyEvent(event: KeyEvent): Boolean =
    onEvent?.invoke(event) ?: false

  /**
   * Same rule as onKeyEvent, for the pre-event pass.
   */
  override fun onPreKeyEvent(event: KeyEvent): Boolean =
    onPreEvent?.invoke(event) ?: false
}
