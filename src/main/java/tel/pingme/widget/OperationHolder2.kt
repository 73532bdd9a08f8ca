package tel.pingme.widget

import android.content.Context
import android.util.AttributeSet

/**
 * Full-page variant of OperationHolder used by the image pagers.
 */
class OperationHolder2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : OperationHolder(context, attrs, defStyle)
