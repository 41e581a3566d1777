/*
 * Banner.onFilled casts each loaded adapter to this combined type.
 */
package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

interface BannerAdapter : Loadable, Embeddable
