/*
 * Downloads an update APK through the system DownloadManager and hands it to the package installer
 * only when its package name and signatures match the running app. downloadUpgrade either installs
 * a matching file already in the app's external Downloads folder or enqueues a download, stores
 * its id in the shared downloadId and subscribes DownloadObserver to an Observable running
 * runDownload. That polls once a second, emits one item on success and always completes. The
 * observer installs on the item and calls closure on completion.
 */
package upgrade

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.mainthread.MainThreadSchedulers
import com.blankj.utilcode.util.n_2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import tel.pingme.been.UpgradeVo
import util.StringUtils
import schedulers.IoScheduler as IoSchedulers

class UpgradeManager {

    /**
     * All state is in the companion, so downloadId is one value per process: every enqueue
     * overwrites it, and every later reader sees the newest id.
     */
    companion object {

        /**
         * 下载任务的总 id
         */
        private var downloadId: Long = -1L

        /**
         * 下载升级信息
         */
        fun downloadUpgrade(context: Context, upgradeInfo: UpgradeVo, progress: (Long, Long) -> Unit, closure: () -> Unit) {
            // getExternalFilesDir returns null when shared storage is unavailable; then nothing is
            // downloaded and neither callback runs.
            val externalDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?: return
            val path = externalDir.absolutePath
            // The name depends only on latestVersion, so X gives X.apk, and the download
            // destination and a later exists() check name the same file.
            val fileName = "${upgradeInfo.latestVersion}.apk"
            val apkFile = File(path, fileName)
            n_2.w(apkFile)

            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // An APK of that name from an earlier run is installed without any network access.
            // Here closure runs before installApk, whereas in the download path it runs after the
            // install intent.
            if (apkFile.exists()) { // 如果已经下载了该文件
                FileProvider.getUriForFile(context, context.applicationContext.packageName + ".fileProvider", apkFile)
                closure.invoke()
                installApk(context, apkFile)
            } else {
                // 构建下载任务参数
                val downloadUrl = upgradeInfo.downloadUrl + "?" + StringUtils.getQueryString()
                val uri = Uri.parse(downloadUrl)
                val request = DownloadManager.Request(uri)
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                request.setMimeType("application/vnd.android.package-archive")
                // 加入下载队列，并保存下载 id
                downloadId = downloadManager.enqueue(request)

                // 创建下载任务进度观察者
                Observable.create<Int> { emitter -> runDownload(downloadManager, progress, apkFile, context, emitter) }
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(DownloadObserver(downloadManager, context, apkFile, closure))
            }
            // Runs in both branches. In the download branch it is reached as soon as the
            // subscription is set up, long before the download finishes.
            cleanup()
        }

        /**
         * 安装 APK
         */
        private fun installApk(context: Context, apkFile: File) {
            n_2.w(apkFile)
            // An APK whose package name or signing certificates differ from the installed app is
            // deleted and never offered to the installer, and no callback reports this.
            if (!hasSameSigner(context, apkFile)) {
                if (apkFile.exists()) {
                    apkFile.delete()
                }
                return
            }
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.action = Intent.ACTION_VIEW
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // provider authorities
                val apkUri = FileProvider.getUriForFile(
                    context, context.applicationContext.packageName + ".fileProvider",
                    apkFile
                )
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                // Every activity that can handle the install intent gets read access to the
                // content URI, since the installer runs in another package.
                val resInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                //Granting Temporary Permissions to a URI
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    context.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            } else {
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            }
            // A failure to launch, such as no activity for the intent, is only printed and the
            // caller is not told.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 校验 APK 的包名与签名是否与当前应用一致
         */
        @Suppress("DEPRECATION")
        private fun hasSameSigner(context: Context, apkFile: File): Boolean {
            // True only when the archive parses, carries the app's own package name and has a
            // non-empty signature set equal to the installed app's; any missing piece or thrown
            // exception gives false. An APK signed with another key parses but its set differs, so
            // the result is false.
            return try {
                val pm = context.packageManager
                val archive = pm.getPackageArchiveInfo(apkFile.absolutePath, PackageManager.GET_SIGNATURES)
                    ?: return false
                if (archive.packageName != context.packageName) return false
                val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                val archiveSigs = archive.signatures?.toSet() ?: return false
                val installedSigs = installed.signatures?.toSet() ?: return false
                archiveSigs.isNotEmpty() && archiveSigs == installedSigs
            } catch (e: Exception) {
                false
            }
        }

        @SuppressLint("Range")
        private fun getDownloadedFile(context: Context, downloadId: Long): File? {
            var file: File? = null
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            if (downloadId != -1L) {
                val query = DownloadManager.Query().setFilterById(downloadId)
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
                val cursor = dm.query(query)
                if (cursor != null) {
                    val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                    // if column not exist, exit
                    if (columnIndex == -1) return null
                    if (cursor.moveToFirst()) {
                        val fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        if (!TextUtils.isEmpty(fileUri)) {
                            val filePath = Uri.parse(fileUri).path
                            file = filePath?.let { File(it) }
                        }
                    }
                    cursor.close()
                }
            }
            return file
        }

        /**
         * 轮询下载进度
         */
        @SuppressLint("Range")
        fun pollDownloadProgress(
            downloadManager: DownloadManager, downloadId: Long, progress: (Long, Long) -> Unit, apkFile: File
        ): Boolean {
            // Blocks the calling thread, re-querying every 1000 ms while the row is PENDING,
            // RUNNING or PAUSED and passing bytes so far and total size to progress each pass.
            // SUCCESSFUL returns true. Any other status, such as FAILED, or a vanished row, deletes
            // the partial file, removes the download and returns false. For example, RUNNING,
            // RUNNING, SUCCESSFUL gives three progress calls, two sleeps and true.
            try {
                while (true) {
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    val cursor = downloadManager.query(query)
                    if (cursor.moveToFirst()) {
                        // 下载进度
                        val downloadedSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        // The total is read as a string and parsed, so a null or non-numeric value
                        // throws, which the catch turns into false.
                        val totalSize = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)).toLong()

                        // 通知进度观察者
                        progress.invoke(downloadedSize, totalSize)

                        val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        cursor.close()
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            return true
                        } else if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                            || status == DownloadManager.STATUS_PAUSED) {
                            // 持续轮询
                            Thread.sleep(1000)
                        } else {
                            break
                        }
                    } else {
                        cursor.close()
                        break
                    }
                }
                if (apkFile.exists()) {
                    apkFile.delete()
                }
                downloadManager.remove(downloadId)
                return false
            } catch (e: Exception) {
                n_2.k("pollDownloadProgress $e")
                return false
            }
        }

        private fun cleanup() {

        }

        /**
         * 下载任务的订阅者
         */
        private class DownloadObserver(
            private val downloadManager: DownloadManager,
            private val context: Context,
            private val apkFile: File,
            private val closure: () -> Unit
        ) : Observer<Int> {

            /***
             * 下载完成时回调
             */
            private fun onDownloaded(doneCount: Int) {
                // runDownload emits at most one item, so the install is attempted at most once per
                // download.
                n_2.t("onNext $doneCount")
                downloadManager.getUriForDownloadedFile(downloadId)
                installApk(
                    context,
                    apkFile
                )
            }

            override fun onSubscribe(d: Disposable) {
                n_2.t("onSubscribe")
            }

            override fun onNext(t: Int) {
                onDownloaded(t)
            }

            override fun onError(e: Throwable) {
                n_2.k("onError $e")
            }

            /**
             * Runs after onNext on success and also when nothing was emitted, so closure fires for
             * both finished and failed downloads.
             */
            override fun onComplete() {
                n_2.t("onComplete")
                closure.invoke()
            }
        }

        /**
         * Body of the Observable, run on the subscribeOn scheduler. It emits 1 only when polling
         * succeeded and getDownloadedFile finds the file, and it always calls onComplete last, so
         * the observer sees at most one onNext followed by onComplete.
         */
        private fun runDownload(
            downloadManager: DownloadManager,
            progress: (Long, Long) -> Unit,
            apkFile: File,
            context: Context,
            emitter: ObservableEmitter<Int>
        ) {
            if (pollDownloadProgress(downloadManager, downloadId, progress, apkFile)) {
                // 完成下载
                val downloadedFile = getDownloadedFile(context, downloadId)
                // If DownloadManager reports success but gives no local file, nothing is emitted
                // and no install happens, yet closure still runs through onComplete.
                if (downloadedFile != null) emitter.onNext(1)
            } else {
                if (apkFile.exists()) {
                    apkFile.delete()
                }
                downloadManager.remove(downloadId)
            }
            emitter.onComplete()
        }
    }
}
