/*
 * Reads a version header from a stream, parses the remaining bytes into metadata only when that
 * version is compatible with the current one, and wraps both in a MetadataResult.
 */
@file:JvmName("MetadataLoader")

package app.metadata

import app.result.MetadataResult
import app.result.MetadataResultFactory
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite

fun InputStream.load(): MetadataResult<ProtoBuf.PackageFragment?, JvmMetadataVersion> {
    // use closes the stream after reading, whether or not the payload was parsed.
    return use { s ->
        val version = JvmMetadataVersion.read(s)
        // An incompatible version leaves the proto null, but the version is still returned so the
        // caller can report it.
        val packageProto = if (version.isCompatibleWithCurrent()) {
            val extensionRegistry =
                ExtensionRegistryLite.newInstance().apply { ExtensionRegistrar.register(this) }
            ProtoBuf.PackageFragment.parseFrom(s, extensionRegistry)
        } else null
        MetadataResultFactory.create(packageProto, version)
    }
}
