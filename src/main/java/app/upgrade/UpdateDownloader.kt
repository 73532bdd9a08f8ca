/*
 * Compares a server version code with the local one and, for an upgrade, either installs an APK
 * already in the app's external Downloads folder or queues it with the system DownloadManager. A
 * queued download is polled on an IO thread once per second, with bytes done and total reported to
 * the caller. On the main thread, the observer launches the installer after a success and calls
 * the closure once the stream completes. The last enqueued id lives in a shared companion field,
 * so a new download overwrites the id that polling and the observer read.
 */
package app.upgrade

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import schedulers.MainScheduler
import schedulers.IoScheduler
import com.blankj.utilcode.util.d_2
import com.blankj.utilcode.util.o_2
import functions.NoArgFunction
import functions.TwoArgFunction
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import tel.pingme.been.UpgradeVo
import tel.pingme.utils.FormatUtils

/**
 * 应用更新下载管理器
 */
class UpdateDownloader {

    companion object {
        /**
         * Id of the most recently enqueued download, where -1 means none has been queued.
         * emitDownload and DownloadObserver read this field rather than a captured copy.
         */
        private var downloadId: Long = -1

        /**
         * 安装APK
         */
        private fun startInstall(context: Context, file: File) {
            o_2.w(file)
            val intent = Intent()
            // Below API 24 the intent carries a plain file URI. From API 24 on, a file URI handed
            // to another app is rejected, so a FileProvider content URI is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            } else {
                intent.action = Intent.ACTION_VIEW
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The authority is the package name plus .fileProvider, and getUriForFile throws
                // if no provider with that authority is declared.
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext().getPackageName() + ".fileProvider", file
                    ), "application/vnd.android.package-archive"
                )

                // Each activity that can handle the install intent is also granted read access to
                // the content URI explicitly, in addition to the flag on the intent.
                val resInfoList: List<ResolveInfo> = context.packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                for (resolveInfo in resInfoList) {
                    context.grantUriPermission(
                        resolveInfo.activityInfo.packageName, FileProvider.getUriForFile(
                            context,
                            context.getApplicationContext().getPackageName() + ".fileProvider", file
                        ), Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }
            // A failed launch is only printed, so the caller gets no signal that installation did
            // not start.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun isNewerVersion(latestVersion: Long): Boolean {
            // Returns false when no local version code is obtained. Otherwise an upgrade exists
            // only if the server code is strictly greater: 120 against 119 is true, and 119
            // against 119 is false.
            val currentVersionCode = d_2.a()?.g()
                ?: return false
            return latestVersion > currentVersionCode
        }

        fun checkAndDownload(
            context: Context, upgradeInfo: UpgradeVo,
            progress: TwoArgFunction<Long, Long, Unit>, closure: NoArgFunction<Unit>
        ) {
            // With no external files directory, nothing happens and neither callback runs.
            val externalFilesDir =
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return
            // The file is named after the version code, for example 120.apk, so a finished
            // download of the same version is found by the exists check below.
            val fileName = upgradeInfo.latestVersion.toString() + ".apk"
            val file = File(externalFilesDir, fileName)

            o_2.w(file)

            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // An existing file is taken as complete: the closure runs first, then the installer is
            // launched.
            if (file.exists()) {
                FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + ".fileProvider", file
                )
                closure.invoke()
                startInstall(context, file)
            } else {
                // The query string from StringUtils is appended after a question mark.
                val url = upgradeInfo.downloadUrl + "?" + util.StringUtils.getQueryString()
                val request = DownloadManager.Request(Uri.parse(url))
                // The destination is the same file checked above, so the next call finds it once
                // this download finishes.
                request.setDestinationInExternalFilesDir(
                    context, Environment.DIRECTORY_DOWNLOADS, fileName
                )
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                request.setMimeType("application/vnd.android.package-archive")
                // The id must be stored before polling starts, because emitDownload reads the
                // shared field on the IO thread.
                downloadId = downloadManager.enqueue(request)

                // 在后台线程轮询下载进度，在主线程处理结果
                Observable.create { emit: ObservableEmitter<Int> ->
                    emitDownload(
                        downloadManager,
                        progress,
                        file,
                        context,
                        emit
                    )
                }.subscribeOn(IoScheduler.io()).observeOn(
                    MainScheduler.mainThread()
                ).subscribe(DownloadObserver(downloadManager, context, file, closure))
            }
            releaseResources()
        }


        /**
         * Runs on the IO scheduler and blocks in pollProgress until the download ends. It emits 1
         * only when polling succeeded and DownloadManager reports a local file for the id, then
         * completes.
         */
        private fun emitDownload(
            downloadManager: DownloadManager,
            progress: TwoArgFunction<Long, Long, Unit>,
            file: File,
            context: Context,
            emit: ObservableEmitter<Int>
        ) {
            if (pollProgress(downloadManager, downloadId, progress, file)) {
                val downloadUri = findDownloadedFile(context, downloadId)
                if (downloadUri != null) {
                    emit.onNext(1)
                }
            } else {
                // Removing the partial file and queue entry keeps a later checkAndDownload from
                // taking the leftover file as a finished download.
                if (file.exists()) {
                    file.delete()
                }
                downloadManager.remove(downloadId)
            }
            emit.onComplete()
        }

        /**
         * Queries only successful downloads with this id and turns the local URI column into a
         * File. Returns null for id -1, for no matching row, and for an empty URI or one without a
         * path.
         */
        @SuppressLint("Range")
        private fun findDownloadedFile(context: Context, downloadId: Long): File? {
            var downloaded: File? = null
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            if (downloadId != -1L) {
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
                val cursor = downloadManager.query(query)
                if (cursor != null) {
                    if (cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI) == -1) {
                        return null
                    }
                    if (cursor.moveToFirst()) {
                        val fileUri =
                            cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        if (!TextUtils.isEmpty(fileUri)) {
                            val filePath = Uri.parse(fileUri).path
                            if (filePath != null) {
                                downloaded = File(filePath)
                            }
                        }
                    }
                    cursor.close()
                }
            }
            return downloaded
        }

        /**
         * Blocks the calling thread, polling once per second while the download is pending,
         * running or paused. Each poll reports bytes so far and total through progress. Returns
         * true only for success, and false for any other status, a missing record or a thrown
         * exception.
         */
        @SuppressLint("Range")
        fun pollProgress(
            downloadManager: DownloadManager,
            downloadId: Long,
            progress: TwoArgFunction<Long, Long, Unit>,
            file: File
        ): Boolean {
            try {
                // 每秒轮询一次
                val intervalMs: Long = 1000
                var isDownloading = true

                while (isDownloading) {
                    // Check download status and progress
                    val query = DownloadManager.Query()
                    query.setFilterById(downloadId)
                    val cursor = downloadManager.query(query)

                    if (cursor.moveToFirst()) {
                        val bytesDownloadedIndex =
                            cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                        val bytesTotalIndex =
                            cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

                        val bytesDownloaded = cursor.getLong(bytesDownloadedIndex)
                        // The total is read as text and parsed; DownloadManager reports -1 while
                        // the size is unknown, so progress can receive a negative total.
                        val bytesTotal = cursor.getString(bytesTotalIndex).toLong()
                        // Progress is reported before the status check, so final byte counts are
                        // delivered even on the poll that sees success.
                        progress.invoke(bytesDownloaded, bytesTotal)

                        val status =
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        // The cursor is closed before the sleep, so each iteration opens and
                        // releases its own query.
                        cursor.close()
                        when (status) {
                            DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING,
                            DownloadManager.STATUS_PAUSED ->
                                Thread.sleep(intervalMs)

                            DownloadManager.STATUS_SUCCESSFUL -> {
                                return true
                            }

                            else -> {
                                // Any other status ends polling, and the partial file and queue
                                // entry are removed.
                                if (file.exists()) {
                                    file.delete()
                                }
                                downloadManager.remove(downloadId)
                                return false
                            }
                        }
                    } else {
                        // No row for the id means the record is gone; the loop ends and the
                        // cleanup below runs.
                        cursor.close()
                        isDownloading = false
                    }
                }
                // 查询不到下载记录时删除文件并移除下载
                if (file.exists()) {
                    file.delete()
                }
                downloadManager.remove(downloadId)
                return false
            } catch (e: Exception) {
                // 出错时不做清理，直接返回 false
                o_2.k("pollProgress $e")
            }
            return false
        }

        private fun releaseResources() {
        }

        /**
         * Observer for the download result
         */
        private class DownloadObserver(
            private val downloadManager: DownloadManager,
            private val context: Context,
            private val file: File,
            private val closure: NoArgFunction<Unit>
        ) : Observer<Int> {
            /**
             * Receives results on the main thread: onNext arrives only after a successful
             * download, and onComplete follows it.
             */
            override fun onSubscribe(d: Disposable) {
                o_2.t("onSubscribe")
            }

            override fun onNext(o: Int) {
                notifyDownload(o)
            }

            private fun notifyDownload(o: Int) {
                o_2.t("onNext $o")
                downloadManager.getUriForDownloadedFile(downloadId)
                // Installs from the expected destination file rather than from the URI queried
                // above.
                startInstall(context, file)
            }

            /**
             * An error is only logged, and closure is not invoked on this path.
             */
            override fun onError(e: Throwable) {
                o_2.k("onError $e")
            }

            /**
             * Also runs after failed downloads, so closure marks the end of the attempt rather
             * than a success.
             */
            override fun onComplete() {
                o_2.t("onComplete")
                closure.invoke()
            }
        }
    }
}
