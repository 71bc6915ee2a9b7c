package app.core.common.presentation.portfolio.purchase

import android.app.Activity

/** The purchase forms' screen, for its resources. */
class ActivityResourceProvider(val activity: Activity)
