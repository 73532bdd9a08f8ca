/*
 * Describes one image, with its path, id, size, dimensions, MIME type and selection flag, and can
 * be passed between Android components as a `Parcelable`. Instances come from the `Builder` or
 * from a `Parcel`. Every property except `isSelected` can be set only through these two
 * constructors. Equality and hashing use the path alone, and the parcel constructor must read
 * fields in exactly the order `writeToParcel` writes them.
 */
package tel.pingme.been

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import java.io.File

class ImageMediaVO() : Parcelable {

    var path: String? = ""
        private set
    var id: String? = ""
        private set
    var isSelected: Boolean? = false


    /**
     * Stored as text and parsed on demand by `getSize`.
     */
    private var size: String? = "0"

    /**
     * Returns null only when `size` is null. Text that does not parse as an Int returns 0 because
     * its exception is caught: "12kb" gives 0, and so does "3000000000", which overflows Int.
     */
    fun getSize(): Int? {
        var s: Int?
        try {
            s = size?.toInt()
        } catch (e: Exception) {
            s = 0
        }
        return s
    }

    var width: Int = 0
        private set
    var height: Int = 0
        private set

    var mimeType: String? = ""
        private set

    /**
     * Reads the fields in the order path, id, size, isSelected, height, width, mimeType. This
     * matches `writeToParcel`, and changing one order without the other would shift the values
     * into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        path = parcel.readString()
        id = parcel.readString()
        size = parcel.readString()
        // `readValue` gives back the Boolean or null. The `as?` cast turns anything else into null
        // instead of throwing.
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        height = parcel.readInt()
        width = parcel.readInt()
        mimeType = parcel.readString()
    }

    /**
     * Copies the builder's values. `isSelected` keeps its default of false, and
     * `mBucketDisplayName` is not carried over.
     */
    constructor(builder: Companion.Builder) : this() {
        this.id = builder.mId
        this.path = builder.mImagePath
        this.size = builder.mSize
        this.height = builder.mHeight
        this.width = builder.mWidth
        this.mimeType = builder.mMimeType
    }

    /**
     * A null or empty path gives false without touching the file system. Otherwise the path is
     * checked as a `File`.
     */
    private fun isFileValid(path: String?): Boolean {
        return if (TextUtils.isEmpty(path)) {
            false
        } else isFileValid(File(path))
    }

    /**
     * Passes only for an existing, readable regular file whose length is above zero.
     */
    private fun isFileValid(file: File?): Boolean {
        return (file != null
                && file.exists()
                && file.isFile
                && file.length() > 0
                && file.canRead())
    }

    /**
     * Two instances are equal only when both paths are non-empty and identical. An instance with
     * an empty or null path therefore equals only itself.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (this === other) {
            return true
        }
        return if (other !is ImageMediaVO) {
            false
        } else (!TextUtils.isEmpty(path)
                && !TextUtils.isEmpty(other.path)
                && path == other.path)
    }

    /**
     * Hashes the path alone, which agrees with `equals`: equal objects share the same path and so
     * the same hash. Since `result` starts at 0, the value is just the path's hash, or 0 for a
     * null path.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (path?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "ImageMediaVO(path=$path, id=$id, size=$size, isSelected=$isSelected, mHeight=$height, mWidth=$width, mMimeType=$mimeType)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(id)
        parcel.writeString(size)
        // Written with `writeValue` so that a null `isSelected` survives the round trip.
        parcel.writeValue(isSelected)
        parcel.writeInt(height)
        parcel.writeInt(width)
        parcel.writeString(mimeType)
    }

    companion object {
        /**
         * 1024 * 300 = 307,200.
         */
        const val MAX_SIZE = 1024 * 300

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageMediaVO> {
            override fun createFromParcel(parcel: Parcel): ImageMediaVO {
                return ImageMediaVO(parcel)
            }

            override fun newArray(size: Int): Array<ImageMediaVO?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Id and path are required. Size defaults to "0", the dimensions to 0 and the MIME type to
         * empty text, and each setter returns the builder so calls can be chained.
         */
        class Builder(val mId: String, val mImagePath: String) {
            var mBucketDisplayName: String = ""
            var mSize: String = "0"
            var mHeight: Int = 0
            var mWidth: Int = 0
            var mMimeType: String = ""

            fun setBucketDisplayName(bucketDisplayName: String): Builder {
                mBucketDisplayName = bucketDisplayName
                return this
            }

            fun setHeight(mHeight: Int): Builder {
                this.mHeight = mHeight
                return this
            }

            fun setMimeType(mimeType: String): Builder {
                mMimeType = mimeType
                return this
            }

            fun setSize(size: String): Builder {
                mSize = size
                return this
            }

            fun setWidth(mWidth: Int): Builder {
                this.mWidth = mWidth
                return this
            }

            fun build(): ImageMediaVO {
                return ImageMediaVO(this)
            }

        }
    }
}
