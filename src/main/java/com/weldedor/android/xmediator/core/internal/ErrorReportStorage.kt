/*
 * Persists error reports as one JSON file per report id in an xmediator-errors folder under the
 * app cache directory. saveReport writes a file, loadReports lists matching files through
 * listReportFiles and parses each one, and deleteReport removes the file for one id. Each method
 * creates the folder when it is missing, and every failure is swallowed, so none of them throws to
 * the caller.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.Context

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.concurrent.Executors

import kotlin.io.readText

import org.json.JSONException
import org.json.JSONObject

internal class ErrorReportStorage(context: Application, timeProvider: TimeProvider) :
    ErrorReportSink {
    private val context: Context = context
    private val timeProvider: TimeProvider = timeProvider

    init {
        Executors.newSingleThreadExecutor()
    }

    override fun loadReports(): List<ErrorReport> {
        return kotlin.runCatching {
            val files = listReportFiles()
            files.mapNotNull { file ->
                // Reports that cannot be parsed are removed; any other failure aborts loading
                try {
                    FileReader(file).use { fileReader ->
                        val json = JSONObject(fileReader.readText())
                        // The reference time passed to parsing is now() divided by 1000 with
                        // integer division, so 12345 becomes 12.
                        json.toErrorReport(timeProvider.now() / 1000)
                    }
                } catch (e: JSONException) {
                    file.delete()
                    null
                }
            }
        }.getOrElse {
            // Any failure other than a parse error drops the whole result, including reports
            // already read.
            emptyList()
        }
    }

    override fun deleteReport(errorReport: ErrorReport) {
        kotlin.runCatching {
            val errorId = errorReport.id
            val files = context.applicationContext.cacheDir.let { cacheDir ->
                File(cacheDir, "xmediator-errors").also { errorDir ->
                    if (!errorDir.exists()) errorDir.mkdir()
                }
            }
            // Deleting an id with no file does nothing, and the result of delete is ignored.
            File(files, "error-$errorId.json").delete()
        }
    }

    override fun saveReport(errorReport: ErrorReport) {
        runCatching {
            val json = errorReport.toJson()
            val errorId = errorReport.id
            val files = context.applicationContext.cacheDir.let { cacheDir ->
                File(cacheDir, "xmediator-errors").also { errorDir ->
                    if (!errorDir.exists()) errorDir.mkdir()
                }
            }
            // FileWriter truncates an existing file, so saving the same id twice keeps only the
            // last report.
            FileWriter(File(files, "error-$errorId.json")).use { fileWriter ->
                fileWriter.write(json.toString())
            }
        }
    }

    /**
     * Returns files whose names start with error- and end with .json, for example error-abc.json
     * but not error-abc.tmp.
     */
    fun listReportFiles(): List<File> {
        val files = context.applicationContext.cacheDir.let { cacheDir ->
            File(cacheDir, "xmediator-errors").also { errorDir ->
                if (!errorDir.exists()) errorDir.mkdir()
            }
        }
        // list() gives null when the folder cannot be read, which becomes an empty list.
        return files.list()
            ?.filter { file -> file.startsWith("error-") }
            ?.filter { file -> file.endsWith(".json") }
            ?.map { file -> File(files, file) }
            ?: emptyList()
    }
}
