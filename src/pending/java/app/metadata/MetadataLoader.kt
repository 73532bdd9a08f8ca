/*
 * Reads a version header from a stream, parses the remaining bytes into metadata only when that
 * version is compatible with the current one, and wraps both in a MetadataResult.
 */
@file:JvmName("MetadataLoader")

package app.metadata

import app.result.MetadataResult
import app.result.MetadataResultFactory
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.m_2
import kotlin.reflect.jvm.internal.impl.protobuf.g_2

fun InputStream.load(): MetadataResult<m_2?, JvmMetadataVersion> {
    // use closes the stream after reading, whether or not the payload was parsed.
    return use { s ->
        val version = JvmMetadataVersion.read(s)
        // An incompatible version leaves the proto null, but the version is still returned so the
        // caller can report it.
        val packageProto = if (version.isCompatibleWithCurrent()) {
            val extensionRegistry =
                g_2.d().apply { ExtensionRegistrar.register(this) }
            m_2.parseFrom(s, extensionRegistry)
        } else null
        MetadataResultFactory.create(packageProto, version)
    }
}
