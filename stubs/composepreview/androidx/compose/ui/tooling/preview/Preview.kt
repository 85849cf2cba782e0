// Stand-in for Compose's ui-tooling-preview (androidx.compose.ui.tooling.preview, not served here):
// the @Preview annotation that marks a composable for the IDE's preview; it does nothing at run time.
package androidx.compose.ui.tooling.preview

annotation class Preview
