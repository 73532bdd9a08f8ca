/*
 * Turns a numeric tag into label text by looking up one of twenty string resources.
 */
package tel.pingme.utils

import tel.pingme.R

class TagLabels {
    companion object {
        /**
         * Tags 1 to 20 each map to their own resource through ResourceUtils.getString on every
         * call. Any other value, including 0 or a negative number, falls back to the same label as
         * tag 1.
         */
        fun getLabel(tag: Int): String = when (tag) {
            1 -> ResourceUtils.getString(R.string.Eb)
            2 -> ResourceUtils.getString(R.string.Jb)
            3 -> ResourceUtils.getString(R.string.Qb)
            4 -> ResourceUtils.getString(R.string.Rb)
            5 -> ResourceUtils.getString(R.string.Fb)
            6 -> ResourceUtils.getString(R.string.Mb)
            7 -> ResourceUtils.getString(R.string.Kb)
            8 -> ResourceUtils.getString(R.string.Bb)
            9 -> ResourceUtils.getString(R.string.Cb)
            10 -> ResourceUtils.getString(R.string.Db)
            11 -> ResourceUtils.getString(R.string.Gb)
            12 -> ResourceUtils.getString(R.string.Hb)
            13 -> ResourceUtils.getString(R.string.Lb)
            14 -> ResourceUtils.getString(R.string.Nb)
            15 -> ResourceUtils.getString(R.string.Ob)
            16 -> ResourceUtils.getString(R.string.Pb)
            17 -> ResourceUtils.getString(R.string.Sb)
            18 -> ResourceUtils.getString(R.string.Tb)
            19 -> ResourceUtils.getString(R.string.Ab)
            20 -> ResourceUtils.getString(R.string.Ib)
            else -> ResourceUtils.getString(R.string.Eb)
        }
    }
}
