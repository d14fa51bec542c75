/*
 * Exports the hourly log files for a user-chosen hour range as one zip and offers it through the
 * share chooser. On the UI thread, onClick validates both hour fields, collects the existing
 * non-empty log file for each hour in the range, and posts them as message 1 to a HandlerThread.
 * The worker zips them and posts message 2 to the UI handler, which dismisses the progress and
 * shares the result. Both handlers use this activity as their callback, so handleMessage serves
 * both threads, switching on what.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.common.widget.TimeUtil;
import com.jalvidor.lib.util.ZipUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class LogExportActivity extends TitlebarActivity implements Handler.Callback, OnClickListener {

    /**
     * The thread is created with the activity but only started in onCreate.
     */
    private HandlerThread workerThread = new HandlerThread("logExport");
    private Handler workHandler, uiHandler;

    private EditText startHourEdit, endHourEdit;

    /**
     * parseHour rejects any text that formatHour would not produce identically, so this pattern
     * must agree with TimeUtil.formatHour.
     */
    private SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd_HH");

    public static void start(Context context) {
        Intent i = new Intent(context, LogExportActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        workerThread.start();
        // getLooper must follow start, since it waits until the thread's looper exists.
        workHandler = new Handler(workerThread.getLooper(), this);
        // This handler is created on the main thread in onCreate, so it runs its messages there.
        uiHandler = new Handler(this);

        setContentView(R.layout.log_export_activity);

        setTitle("日志导出(仅非外发版本可见)");

        // 让根视图获取焦点，避免输入框自动获得焦点
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        findViewById(R.id.start_export).setOnClickListener(this);
        startHourEdit = (EditText)findViewById(R.id.editStartHour);
        endHourEdit = (EditText)findViewById(R.id.editEndHour);

        // Both fields default to the current hour, so exporting without edits covers only this
        // hour.
        String now = TimeUtil.formatHour(System.currentTimeMillis());
        startHourEdit.setText(now);
        endHourEdit.setText(now);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_export:
                String startTxt = startHourEdit.getText().toString();
                // Typing "crash" in the start field throws a runtime exception on purpose, to test
                // crash handling.
                if ("crash".equalsIgnoreCase(startTxt)) {
                    throw new AndroidRuntimeException("Crash for Test");
                }

                long startTime = parseTime(startTxt, startHourEdit);
                // A value of 0 means parsing failed. parseTime has already shown the toast and
                // marked the field.
                if (startTime == 0) {
                    break;
                }

                long endTime = parseTime(endHourEdit.getText().toString(), endHourEdit);
                if (endTime == 0) {
                    break;
                }

                // Equal start and end hours are allowed and cover one hour.
                if (startTime > endTime) {
                    Toast.makeText(this, "起始时间不能比终止时间大。", Toast.LENGTH_LONG).show();
                    startHourEdit.append("ⓧ");
                    break;
                }

                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    Toast.makeText(this, "当前SDCard不可用。", Toast.LENGTH_LONG).show();
                    break;
                }

                // The list holds only hours whose log file exists and is non-empty. null or empty
                // means there is nothing to zip.
                LinkedList<File> files = listLogFiles(startTime, endTime);
                if (files == null || files.size() == 0) {
                    Toast.makeText(this, "找不到日志文件。", Toast.LENGTH_LONG).show();
                    break;
                }

                showProgress("正在创建压缩文件...");
                // Message 1 carries the file list to the worker, so zipping runs off the UI
                // thread.
                Message m = Message.obtain();
                m.what = 1;
                m.obj = files;
                workHandler.sendMessage(m);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // quit drops any messages still waiting in the worker's queue.
        workerThread.quit();
        super.onDestroy();
    }

    private LinkedList<File> listLogFiles(long startTime, long endTime) {
        LinkedList<File> files = null;

        // When start is after end, the method returns null, and onClick treats null as "no files".
        if (startTime <= endTime) {
            files = new LinkedList<>();
            String baseLogName = "base";
            if ("DEMOAPP".length() > 0) {
                baseLogName = "DEMOAPP";
            }

            // The loop steps by one hour and includes the end hour. For example, start hour 10 and
            // end hour 12 on the same day check three names: the files for hours 10, 11 and 12.
            long nextTime = startTime;
            do {
                File file;
                String hourTxt = TimeUtil.formatHour(nextTime);
                // Each name is LOG_DIR, the base name, a dot, the formatted hour and ".log".
                String fileName = FilePaths.LOG_DIR + baseLogName + "." + hourTxt + ".log";

                file = new File(fileName);
                if (file.isFile() && file.exists() && file.length() > 0) {
                    files.add(file);
                }

                // 每小时一个日志文件
                nextTime += 3600000L;
            } while (nextTime <= endTime);
        }

        return files;
    }

    /**
     * Null text returns 0 with no toast. Unparseable text returns 0 and marks the given field.
     */
    private long parseTime(String timeTxt, EditText edit) {
        long time = 0;
        if (timeTxt != null) {
            time = parseHour(timeTxt);
            if (time == 0) {
                edit.append("ⓧ");
                Toast.makeText(this, "请按 2016-01-01_01 的格式输入正确的时间。", Toast.LENGTH_LONG).show();
            }
        }

        return time;
    }

    /**
     * A ParseException leaves time at 0. Formatting back rejects lenient parses: an hour of 25
     * rolls into 01 of the next day and formats differently, so 0 is returned.
     */
    private long parseHour(String hourStr) {
        long time = 0;

        try {
            Date date = hourFormat.parse(hourStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (!TimeUtil.formatHour(time).equals(hourStr)) {
            time = 0;
        }
        return time;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj instanceof LinkedList) {
                    LinkedList<File> files = (LinkedList<File>)msg.obj;
                    // The zip name joins, with dots, the app tag, the cached tenantCode, the user
                    // tag and the raw text of both hour fields. The file is written under LOG_DIR.
                    String zipName = AppConfig.getAppTag() + "." + CacheManager.getInstance().getString("tenantCode") + "." + ElnAppRuntime.getUserTag()
                            + "." + startHourEdit.getText().toString() + "."
                            + endHourEdit.getText().toString() + ".zip";

                    File zipFile = ZipUtil.createZipFile(files, FilePaths.LOG_DIR + zipName);

                    // If zipping fails, obj stays null and the UI side dismisses the progress
                    // and says so.
                    Message retMsg = Message.obtain();
                    retMsg.what = 2;
                    if (zipFile != null) {
                        retMsg.obj = zipFile;
                    }
                    uiHandler.sendMessage(retMsg);
                }
                break;

            case 2:
                dismissProgress();

                // A null obj is let through on purpose, so that a failed zip reaches the toast
                // below.
                if (msg.obj == null || msg.obj instanceof File) {
                    File zipFile = (File)msg.obj;
                    if (zipFile == null) {
                        Toast.makeText(this, "压缩文件创建失败。", Toast.LENGTH_LONG).show();
                        break;
                    }

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("*/*");
                    // The authority must match a FileProvider declared for getPackageName() +
                    // ".fileprovider". The read-grant flag lets the receiving app open the content
                    // URI.
                    i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", zipFile));
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The zip is shared as a content URI with a wildcard type, through a chooser
                    // titled with this screen's title.
                    startActivity(Intent.createChooser(i, getTitle()));
                }
                break;
        }

        // Returning false lets Handler also run its own handleMessage after this callback.
        return false;
    }
}
