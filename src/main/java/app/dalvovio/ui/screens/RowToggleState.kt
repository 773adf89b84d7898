/*
 * Six toggle states for a row, including mixed disabled-or-none and disabled-or-selected.
 */
package app.dalvovio.ui.screens

enum class RowToggleState {
	None,
	Selected,
	Disabled,
	DisabledOrNone,
	DisabledOrSelected,
	Indeterminate,
}
