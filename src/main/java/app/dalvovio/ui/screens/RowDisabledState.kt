/*
 * Four disabled states a row can take: waiting, downloaded, failed, indeterminate.
 */
package app.dalvovio.ui.screens

enum class RowDisabledState {
	Waiting,
	Downloaded,
	Failed,
	Indeterminate,
}
