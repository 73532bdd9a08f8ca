/*
 * An immutable navigation entry holding a resolved label, a ViewCallback, a selected flag and two
 * integer values. The shorter constructors delegate, defaulting selected to false and both values
 * to 0.
 */
package tel.pingme.widget

import tel.pingme.utils.ResourceUtils

class NavItem {
    val label: String?

    val selected: Boolean
    val config: ViewCallback

    val primaryValue: Int
    val secondaryValue: Int

    constructor(labelResId: Int, config: ViewCallback) : this(labelResId, config, false)

    constructor(labelResId: Int, config: ViewCallback, selected: Boolean) : this(
        labelResId,
        config,
        selected,
        0,
        0
    )

    constructor(
        labelResId: Int,
        config: ViewCallback,
        selected: Boolean,
        primaryValue: Int,
        secondaryValue: Int
    ) {
        // The label is looked up once at construction, so it does not follow a later change of
        // locale.
        label = ResourceUtils.helper.getString2(labelResId)
        this.config = config
        this.selected = selected
        this.primaryValue = primaryValue
        this.secondaryValue = secondaryValue
    }
}
