/*
 * Sets up the ACRA crash reporter so crashes are captured without any user prompt and handed to
 * one local sender, which writes selected report sections through FileUtils.writeErrorFile.
 * Crashes are only caught after initAcra has run on the Application.
 */
package com.ixsatro.gameshow.tools;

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
	/**
	 * Fields ACRA is told to collect; the sender below writes only STACK_TRACE, DROPBOX,
	 * DUMPSYS_MEMINFO and LOGCAT, so version, model, brand and custom data are collected but not
	 * written.
	 */
	private static ReportField[] REPORT_CONTENT = {
			ReportField.APP_VERSION_NAME,
			ReportField.ANDROID_VERSION,
			ReportField.PHONE_MODEL,
			ReportField.CUSTOM_DATA,
			ReportField.BRAND,
			ReportField.STACK_TRACE,
			ReportField.LOGCAT,
			ReportField.DROPBOX,
			ReportField.DUMPSYS_MEMINFO};
	
	public final static String ERROR_DIR = "/sdcard/ixsatro/.error/";
	
	/**
	 * 初始化ACRA崩溃捕获日志框架
	 * */
	public static void initAcra(Application application){
		ACRAConfiguration config = new ACRAConfiguration();
		try {
			// If setting SILENT fails the error is only printed and the configuration keeps its
			// default mode.
			config.setMode(ReportingInteractionMode.SILENT);
		} catch (ACRAConfigurationException e) {
			e.printStackTrace();
		}
		config.setCustomReportContent(REPORT_CONTENT);//设置指定错误信息
		// Asks logcat for the last 500 lines, each with a timestamp.
		config.setLogcatArguments(new String[] {"-t","500","-v","time"});//日志参数设定
		ACRA.init(application, config, true);
		ErrorReporter reporter = ACRA.getErrorReporter();
		// Clearing the senders ACRA.init installed leaves CrashReportSender as the only
		// destination for reports.
		reporter.removeAllReportSenders();
		reporter.setReportSender(new CrashReportSender(application.getApplicationContext()));
	}
	
	static class CrashReportSender implements ReportSender {
		
		private final Context context;
		
		public CrashReportSender(Context context) {
			this.context = context;
		}
		
		@Override
		public void send(Context context, CrashReportData report) throws ReportSenderException {
			try {
				StringBuffer sb = new StringBuffer();
				if(report.get(ReportField.STACK_TRACE) != null){
					sb.append("STACK_TRACE\n");
					sb.append(report.get(ReportField.STACK_TRACE)+"\n");
				}
				if(report.get(ReportField.DROPBOX) != null){
					sb.append("DROPBOX\n");
					sb.append(report.get(ReportField.DROPBOX)+"\n");
				}
				if(report.get(ReportField.DUMPSYS_MEMINFO) != null){
					sb.append("DUMPSYS_MEMINFO\n");
					sb.append(report.get(ReportField.DUMPSYS_MEMINFO)+"\n");
				}
				if(report.get(ReportField.LOGCAT) != null){
					sb.append("LOGCAT\n");
					sb.append(report.get(ReportField.LOGCAT));
				}
				FileUtils.writeErrorFile(sb);
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

	}
}
