/*
 * Sets up ACRA crash reporting in silent mode and sends every crash report to a local error file.
 * init builds a configuration with the field list below and the logcat arguments, starts ACRA, and
 * then replaces the error reporter's senders with one CrashReportSender. That sender joins the
 * stack trace, dropbox, meminfo and logcat sections, each under its own heading, into one buffer
 * and passes it to FileUtils.writeErrorFile.
 */
package com.ZaldaTo.core;

import android.app.Application;
import android.content.Context;

import com.ZaldaTo.common.utils.FileUtils;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ACRAConfigurationException;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class ACRAUtil {
	public static void init(Application application) {
		ACRAConfiguration acraConfiguration=new ACRAConfiguration();
		try {
			// If setting the mode throws, the exception is only printed, and setup goes on with
			// the configuration's existing mode.
			acraConfiguration.setMode(ReportingInteractionMode.SILENT);
		} catch (ACRAConfigurationException e) {
		    e.printStackTrace();
		}

		acraConfiguration.setCustomReportContent(reportFields);

		// These are standard logcat options: "-t 500" keeps only the last 500 lines, and "-v time"
		// adds a timestamp to each line.
		acraConfiguration.setLogcatArguments(new String[]{"-t", "500", "-v", "time"});
		ACRA.init(application,acraConfiguration,true);

		ErrorReporter instance=ACRA.getErrorReporter();
		// Clearing the senders first makes the file writer the only sender, so reports are not
		// also sent somewhere else.
		instance.removeAllReportSenders();
		instance.setReportSender(new CrashReportSender(application.getApplicationContext()));
	}


	static class CrashReportSender implements ReportSender{
		private final Context mContext;

		public CrashReportSender(Context context) {
			this.mContext = context;
		}

		@Override
		public void send(Context context, CrashReportData crashReportData) throws ReportSenderException {
			try {
				StringBuffer buffer = new StringBuffer();
				// A section is written only when ACRA filled that field, so absent fields leave no
				// heading. If no field is present, an empty buffer is still written.
				if(crashReportData.get(ReportField.STACK_TRACE)!=null){
					buffer.append("STACK_TRACE\n");
					buffer.append(crashReportData.get(ReportField.STACK_TRACE)+"\n");
				}
				if(crashReportData.get(ReportField.DROPBOX)!=null){
					buffer.append("DROPBOX\n");
					buffer.append(crashReportData.get(ReportField.DROPBOX)+"\n");
				}
				if(crashReportData.get(ReportField.DUMPSYS_MEMINFO)!=null){
					buffer.append("DUMPSYS_MEMINFO\n");
					buffer.append(crashReportData.get(ReportField.DUMPSYS_MEMINFO)+"\n");
				}
				if(crashReportData.get(ReportField.LOGCAT)!=null){
					buffer.append("LOGCAT\n");
					// Logcat is the last section, so no newline is added after it.
					buffer.append(crashReportData.get(ReportField.LOGCAT));
				}
				FileUtils.writeErrorFile(buffer);
			}catch (NullPointerException e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * 崩溃报告中包含的字段
	 */
	private static ReportField[] reportFields={ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION,ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA,ReportField.BRAND,
		ReportField.STACK_TRACE,ReportField.LOGCAT,ReportField.DROPBOX,ReportField.DUMPSYS_MEMINFO
	};




}
