// Stand-in for exyte's animated navigation bar (com.exyte.animatednavbar, not served): the ball
// leaves its old place and shows up over the new item, fading in with animationSpec.
package com.exyte.animatednavbar.animation.balltrajectory

import androidx.compose.animation.core.FiniteAnimationSpec

class Teleport(val animationSpec: FiniteAnimationSpec<Float>)
