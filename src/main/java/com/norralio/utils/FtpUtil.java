/*
 * Uploads one local file per call to an FTP server on a background thread and reports the result
 * through FtpListener. ftpUpload stores its arguments in instance fields and queues this
 * instance's upThread on a static list. A single static scheduler thread starts queued uploads
 * while fewer than threadCount are running, and each upload decrements runCount when it ends. The
 * queue and runCount are only touched under the lock on threads. up() sends results to the Handler
 * as messages: what 1 means success, and what 2 means failure with a code.
 */
package com.norralio.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 上传ftp
 */
public class FtpUtil {
    /**
     * Arguments of the pending upload. They are written under the threads lock before upThread is
     * queued and read by upThread when it runs; once it is queued or started, ftpUpload never
     * overwrites them.
     */
    private FtpListener listener;
    private String url;
    private String port;
    private String username;
    private String password;
    private String remotePath;
    private String fileNamePath;
    private String fileName;

    /**
     * Upper bound on uploads running at once across all instances.
     */
    private static final int threadCount = 10;
    /**
     * Count of started, unfinished uploads; the scheduler increments it and each upThread
     * decrements it, both under the threads lock.
     */
    private static int runCount = 0;

    /**
     * 等待执行的上传线程队列
     */
    private static final ArrayList<Thread> threads = new ArrayList<Thread>();

    /**
     * 调度上传线程的线程，同时最多运行threadCount个
     */
    private static final Thread thread = new Thread() {
        @Override
        public void run() {
            while (true) {
                synchronized (threads) {
                    // Example: with twelve uploads queued, ten start in quick succession, because
                    // each successful start loops again without waiting; the other two start as
                    // runCount drops.
                    if (runCount < threadCount && threads.size() > 0) {
                        runCount++;
                        // Starts the head of the queue before removing it, which keeps first-in,
                        // first-out order.
                        threads.get(0).start();
                        threads.remove(0);
                    } else {
                        try {
                            // wait releases the lock, so ftpUpload and finishing uploads can take
                            // it. Nothing calls notify, so an idle or full scheduler rechecks the
                            // queue about once a second.
                            threads.wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * 处理上传结果
     */
    private Handler handler = new Handler() {
        // Handler() binds to the Looper of the thread that constructs the instance, so FtpUtil
        // must be created on a thread with a Looper, and the listener runs there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 上传成功
                    if (listener != null) {
                        String upPath = msg.getData().getString("upPath");
                        String localPath = msg.getData().getString("localPath");
                        listener.onSuccess(upPath, localPath);
                    }
                    break;
                case 2:// 上传失败
                    if (listener != null) {
                        int faildCode = msg.getData().getInt("faildCode");
                        listener.onFaild(faildCode);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * ftp上传
     *
     * @param url
     * @param port
     * @param username
     * @param password
     * @param remotePath
     * @param fileNamePath
     * @param fileName
     * @param listener
     */
    public void ftpUpload(String url, String port, String username,
                          String password, String remotePath, String fileNamePath,
                          String fileName, FtpListener listener) {
        // Holding the lock makes the state check, the field writes and the enqueue a single step
        // as far as the scheduler is concerned.
        synchronized (threads) {
            // 本实例的上传已排队或已开始时，交给新实例上传，不覆盖排队中的参数，也不重复启动同一线程
            if (threads.contains(upThread) || upThread.getState() != Thread.State.NEW) {
                // The fresh instance's upThread is new and not yet queued, so this delegation goes
                // only one level deep.
                new FtpUtil().ftpUpload(url, port, username, password, remotePath, fileNamePath, fileName, listener);
                return;
            }
            this.url = url;
            this.port = port;
            this.username = username;
            this.password = password;
            this.remotePath = remotePath;
            this.fileNamePath = fileNamePath;
            this.fileName = fileName;
            this.listener = listener;
            threads.add(upThread);
            // The static scheduler starts on the first upload only. It loops forever and stays
            // alive, and checking under the lock keeps Thread.start from being called on it twice.
            if (!thread.isAlive()) {
                thread.start();
            }
        }
    }

    /**
     * 上传的线程
     */
    private Thread upThread = new Thread() {
        public void run() {
            // Reads the fields set by ftpUpload; they stay fixed because later calls on this
            // instance hand off to a new instance.
            up(url, port, username, password, remotePath, fileNamePath, fileName, listener);
            synchronized (threads) {
                runCount--;
            }
        }
    };


    private void up(String url, String port, String username,
                    String password, String remotePath, String fileNamePath,
                    String fileName, FtpListener listener) {
        FTPClient ftpClient = new FTPClient();
        try {
            Log.v("zlt", "url---" + url + "port---" + port);
            ftpClient.connect(url, Integer.parseInt(port));
            // 登录
            boolean loginResult = ftpClient.login(username, password);
            int returnCode = ftpClient.getReplyCode();
            // Goes on only if login returned true and the reply code is a positive completion;
            // otherwise the listener gets code 0.
            if (loginResult && FTPReply.isPositiveCompletion(returnCode)) {
                // The result of makeDirectory is not checked, so an existing directory does not
                // stop the upload.
                ftpClient.makeDirectory(remotePath);
                ftpClient.changeWorkingDirectory(remotePath);
                ftpClient.setBufferSize(1024 * 1024);// 缓存
                ftpClient.setControlEncoding("UTF-8");// 文件名字编码
                ftpClient.enterLocalPassiveMode();// 进入被动模式
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);// 设置文件类型为二进制
                // The two parts are joined directly, so fileNamePath must end with a separator, as
                // in "/sdcard/pics/" + "a.jpg".
                FileInputStream fis = new FileInputStream(fileNamePath + fileName);
                Log.v("zlt", fis.getChannel().size() + "---" + fileNamePath + fileName);
                String ftpFileName = getNameByDate(fileName);
                // Each UTF-8 byte of the name becomes one ISO-8859-1 char; an ASCII name such as
                // 123.jpg is left unchanged.
                boolean success = ftpClient.storeFile(new String(ftpFileName.getBytes("UTF-8"),"iso-8859-1"), fis);
                fis.close();

                if (success && listener != null) {
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    // With remotePath "img", the reported path is img/ followed by the generated
                    // name.
                    bundle.putString("upPath", remotePath + "/" + ftpFileName);
                    bundle.putString("localPath", fileNamePath + fileName);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                if (!success) {
                    if (listener != null) {
                        Message message = new Message();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putInt("faildCode", 3);// 3表示上传失败的错误码
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            } else {
                if (listener != null) {
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putInt("faildCode", 0);// 0表示登陆失败的错误码
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        } catch (IOException e1) {
            Log.v("zlt", e1.getMessage());
            if (listener != null) {
                Message message = new Message();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putInt("faildCode", 1);// 1表示连接或传输异常的错误码
                message.setData(bundle);
                handler.sendMessage(message);
            }
        } finally {
            try {
                if (ftpClient.isConnected()) {// 未连上时不登出，以免同一失败再报一次
                    ftpClient.logout();
                }
                ftpClient.disconnect();
            } catch (IOException e) {
                if (listener != null) {
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putInt("faildCode", 2);// 2表示关闭链接错误的错误码
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        }


    }

    /**
     * 根据日期生成名字
     * @param name
     * @return
     */
    public String getNameByDate(String name){
        // Splits on a literal dot and keeps the last piece as the extension. "photo.final.png"
        // gives png, and a name with no dot reuses the whole name as the extension.
        String [] cutName = name.split("\\.");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmsshhhh");
        String nameD =f.format(new Date());
        // Adds 0 to 99, so two names made at the same moment are less likely to clash.
        int ran = (int)(Math.random()*100);
       return nameD+ran+"."+cutName[cutName.length - 1];
    }

    /**
     * Both methods run on the thread whose Looper the handler uses.
     */
    public interface FtpListener {
        /**
         * 上传成功调用
         *
         * @param upPath
         * @param localPath
         */
        public void onSuccess(String upPath, String localPath);

        /**
         * @param code 错误码
         */
        public void onFaild(int code);
    }

}
