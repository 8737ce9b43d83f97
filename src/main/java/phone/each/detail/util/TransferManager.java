/*
 * Moves files and contacts between two devices over TCP on port 9999. The sender opens one
 * connection for each text line and another for each file body, and the receiver accepts them in
 * that same order. Shared state lives in static fields: the send queue typeList, the per-group
 * status maps, the target address, and the receive log and state code. The singleton instance
 * holds the open sender streams, the receive counter and the last status text. startReceive
 * handles one message per call and must be called again for the next; sendFiles walks typeList,
 * posts EventBus events, and ends with a completion line.
 */
package phone.each.detail.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.zendarel.media.picker.model.MediaModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import phone.each.detail.App;
import phone.each.detail.entity.ContactsModel;
import phone.each.detail.entity.TransmissionStatusModel;
import phone.each.detail.entity.TypeModel;
import phone.each.detail.entity.event.ReceiveFileEvent;
import phone.each.detail.entity.event.SendFileEvent;
import phone.each.detail.entity.event.TransmissionType;

public class TransferManager {
    /**
     * Holder delays creating the singleton until getInstance first runs, and class initialization
     * guarantees that happens once, even across threads.
     */
    private static class Holder {
        private static final TransferManager instance = new TransferManager();
    }

    public static TransferManager getInstance() {
        return Holder.instance;
    }

    /**
     * 媒体资源集合，用于发送端数据源
     */
    public static ArrayList<TypeModel> typeList = new ArrayList<>();
    /**
     * 发送结果集合
     */
    public static ArrayList<TypeModel> resultTypes = new ArrayList<>();
    /**
     * Keyed by a group's index in typeList. sendFiles sets SENDING when the group starts, and
     * replaces it with SUCCESS only when every file in the group was sent.
     */
    public static Map<Integer, TransmissionStatusModel> statusMap = new HashMap<>();
    /**
     * 按类型发送的文件（1 图片，2 视频），由 loadMedia 发出
     */
    public static ArrayList<MediaModel> mediaList = new ArrayList<>();
    /**
     * Picks the group name in loadMedia: 2 gives the video group, and any other value gives the
     * image group.
     */
    public static int transmissionType = 0;
    /**
     * For each group name, maps a sent file's index in its list to its SUCCESS status; skipped
     * files have no entry.
     */
    public static Map<String, Map<Integer, TransmissionStatusModel>> typeStatusMap = new HashMap<>();
    /**
     * Shared by all startReceive calls, so later calls reuse the bound port instead of binding
     * again.
     */
    public static ServerSocket serverSocket;
    public static boolean sending;
    /**
     * 接收端IP
     */
    public static String targetIp;
    /**
     * The latest receive-side text: either the incoming file name or a contacts line.
     */
    private String lastInfo = "";
    /**
     * Receive counter: one per file, plus the number of keys in each contacts message.
     */
    private int count = 0;
    private final static SimpleDateFormat sdf_hms = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    /**
     * 0：准备
     * 1：接收中
     * 2：接收完成
     * 3：失败
     * 4：传输中断
     * */
    public static int state = 0;
    /**
     * One timestamped line is appended for each receive event; this class only ever appends to it.
     */
    public static StringBuffer log = new StringBuffer();
    /**
     * 是否展示Toast内容
     */
    public static boolean showToast = false;
    public static boolean serverRunning = false;
    /**
     * Creates a raw contact from an empty value set, then inserts a name row and one phone row per
     * list entry, each pointing at the new raw contact id. data2 on the name row gets the given
     * name, and data1 on each phone row gets the entry's content. Without permission to write
     * contacts, insert throws.
     */
    private void saveContacts(String phoneName, ArrayList<ContactsModel> list) {

        ContentValues contentValues = new ContentValues();
        long rawId = ContentUris.parseId(App.getInstance().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, contentValues));
        // The same ContentValues is reused, so it is cleared before each row; otherwise the
        // previous row's columns would carry over.
        contentValues.clear();

        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        contentValues.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
        contentValues.put("data2", phoneName);
        App.getInstance().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contentValues);
        contentValues.clear();

        for (ContactsModel dto : list) {
            contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
            contentValues.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            contentValues.put("data1", dto.getContent());
            App.getInstance().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contentValues);
            contentValues.clear();
        }
    }
    /**
     * sentBytes is reset to 0 at the start of each sendFiles and grows with every chunk written.
     */
    public static long sentBytes = 0;
    public static long totalBytes = 0;

    /**
     * Sender-side connection objects are kept as fields so that closeConnection can close
     * whichever ones are still open after an error.
     */
    Socket socket = null;
    OutputStream outputStream = null;
    OutputStreamWriter outputWriter = null;
    BufferedWriter bufferedWriter = null;
    FileInputStream fileInput = null;
    public static long startTime = 0;
    /**
     * 【接收】监听启动
     * 监听传输状态，保存联系人、资源
     */
    public void startReceive() {
        // Tries ports from 9999 down to 9001 and keeps the first one that binds, but the sender
        // always connects to 9999. If every bind fails, serverSocket stays null, and the accept
        // below throws into the failure branch.
        if (serverSocket == null){
            for (int port = 9999; port > 9000; port--) {
                try {
                    serverSocket = new ServerSocket(port);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Socket socket = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        InputStream in = null;
        FileOutputStream fileOutputStream = null;
        String file = "";
        try {
            // Blocks until a peer connects; the first connection of each message carries a text
            // line.
            socket = serverSocket.accept();
            in = socket.getInputStream();
            inputStreamReader = new InputStreamReader(in);
            bufferedReader = new BufferedReader(inputStreamReader);
            // The sender writes no newline, so the line ends when its connection closes; readLine
            // returns null if nothing was sent.
            String line = bufferedReader.readLine();
            // An empty or missing first line counts as a failed receive, with state 3, and ends
            // this call.
            if (TextUtils.isEmpty(line)){
                //失败
                state = 3;
                file = "[" + sdf_hms.format(new Date()) + "] " + "接收失败！";
                log.append(file);


                EventBus.getDefault().post(new ReceiveFileEvent(file));
                bufferedReader.close();
                inputStreamReader.close();
                in.close();
                socket.close();
                return;
            }
            String lxr = "";
            // A contacts message sends its marker line followed by a JSON line on the same
            // connection.
            if (TextUtils.equals(line, "联系人~")) {
                lxr = bufferedReader.readLine();
            }

            // The header connection is closed before its line is acted on, so a file's body must
            // come on a new connection.
            bufferedReader.close();
            inputStreamReader.close();
            in.close();
            socket.close();

            //中断传输的标识：“取消传输20240117”
            if (TextUtils.equals(line, "取消传输20240117")) {
                // State 4 marks the interrupt line that closeConnection(true) sends from the
                // sender.
                state = 4;
                file = "[" + sdf_hms.format(new Date()) + "] " + "传输中断~";
                log.append(file);
                EventBus.getDefault().post(new ReceiveFileEvent(file));
                if (showToast)
                    App.getInstance().showToast("传输中断");
                return;
            }
            //发送完毕的标识：“发送完成~”
            if (TextUtils.equals(line, "发送完成~")) {
                //完成
                state = 2;
                // The completion line, sent after the last group in sendFiles, ends the session
                // with state 2.
                file = "[" + sdf_hms.format(new Date()) + "] " + "接收完成~";
                log.append(file);
                EventBus.getDefault().post(new ReceiveFileEvent(file));
                if (showToast)
                    App.getInstance().showToast("接收完成~");
                return;
            }
            //联系人特殊判断
            if (TextUtils.equals(line, "联系人~")&& !TextUtils.isEmpty(lxr)) {
                //正在进行
                state = 1;
                System.out.println("接收到联系人：" + lxr);
                file = "[" + sdf_hms.format(new Date()) + "] " + "正在接收联系人" + "\n";
                log.append(file);
                lastInfo = "联系人：" + lxr;
                EventBus.getDefault().post(new ReceiveFileEvent(file));
                Gson gson = new Gson();
                // The JSON maps a contact name to its list of entries, and each non-empty list is
                // stored as one contact through saveContacts.
                HashMap<String, ArrayList<ContactsModel>> map = gson.fromJson(lxr, new TypeToken<HashMap<String, ArrayList<ContactsModel>>>() {
                }.getType());
                Set<String> keySet = map.keySet();
                for (String key : keySet) {
                    ArrayList<ContactsModel> contactText = map.get(key);
                    if (contactText != null && contactText.size() > 0) {
                        file = "[" + sdf_hms.format(new Date()) + "] " + "正在存储联系人：" + key + "\n";
                        log.append(file);
                        EventBus.getDefault().post(new ReceiveFileEvent(file));
                        saveContacts(key, contactText);
                    }
                }
                // Every key is counted, including keys skipped for an empty list: {"A":[x],"B":[]}
                // raises count by 2 but stores only A.
                count += keySet.size();
                //完成
                state = 2;
                file = "[" + sdf_hms.format(new Date()) + "] " + "接收完成~";
                log.append(file);
                EventBus.getDefault().post(new ReceiveFileEvent(file));
                if (showToast)
                    App.getInstance().showToast("接收完成~");
                return;
            }
            //正在进行
            state = 1;
            // Set only while it is not positive, so it keeps the time the session's first file
            // started.
            if (receiveStartTime <= 0L) receiveStartTime = System.currentTimeMillis();
            file = "[" + sdf_hms.format(new Date()) + "] " + "正在接收：" + line + "\n";
            log.append(file);
            lastInfo = line;
            EventBus.getDefault().post(new ReceiveFileEvent(file, line));

            // The file body arrives on the next accepted connection and is read until the sender
            // closes it.
            socket = serverSocket.accept();
            in = socket.getInputStream();
            // 只取文件名，防止写到下载目录之外
            String downloadPath = App.getInstance().getDownloadPath() + "/" + new File(line).getName();
            // false truncates an existing file of the same name, so a repeated name overwrites the
            // earlier copy.
            fileOutputStream = new FileOutputStream(downloadPath, false);
            byte[] buf = new byte[1024];
            int getByte;
            while ((getByte = in.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, getByte);
            }
            fileOutputStream.close();
            in.close();
            socket.close();
            file = "[" + sdf_hms.format(new Date()) + "] " + "接收成功：" + line + "\n";
            log.append(file);
            count++;

            EventBus.getDefault().post(new ReceiveFileEvent(file));

            //apk安装包
            if (line.toLowerCase().endsWith(".apk")) {
                // An APK triggers a second event with empty text that carries its name and saved
                // path.
                ReceiveFileEvent event = new ReceiveFileEvent("");
                event.setApkName(line);
                event.setApkPath(downloadPath);

                EventBus.getDefault().post(event);
            }else if (!line.toLowerCase().endsWith(".pdf") &&
                    !line.toLowerCase().endsWith(".doc") &&
                    !line.toLowerCase().endsWith(".xlsx") &&
                    !line.toLowerCase().endsWith(".xls") &&
                    !line.toLowerCase().endsWith(".docx")
            ){
                // Files that are not APKs and not one of the listed document extensions go to
                // MediaLoader.scanFile with their saved path.
                MediaLoader.scanFile(App.getInstance(), downloadPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
            //失败
            state = 3;
            // Any exception ends here with state 3, including a null serverSocket or a broken
            // stream.
            file = "[" + sdf_hms.format(new Date()) + "] " + "接收失败！";
            log.append(file);

            EventBus.getDefault().post(new ReceiveFileEvent(file));



            System.out.println("FAIL");
            if (showToast)
                App.getInstance().showToast("接收失败！");
        } finally {
            // Closing an already closed stream has no effect, so streams that were closed on the
            // success path can safely be closed again here.
            try {
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (bufferedReader != null)
                    bufferedReader.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * 发送端调用发送
     */
    public void sendFiles() {
        // startTime and sentBytes are reset at the start of every send, so progress counts only
        // this run.
        startTime = System.currentTimeMillis();
        sentBytes = 0;

        try {
            for (int i = 0; i < typeList.size(); i++) {
                //成功数量
                int count = 0;

                // This local count is the group's success count; it shadows the field of the same
                // name, so the receive counter is not changed.
                List<MediaModel> mdL = typeList.get(i).getMediaModelList();

                TypeModel typeModel = new TypeModel();
                typeModel.setTotalCount(typeList.get(i).getTotalCount());
                String typeName = typeList.get(i).getTypeName();
                typeName.equals("应用");

                typeModel.setTypeName(typeName);

                Map<Integer, TransmissionStatusModel> innerMap = new HashMap<>();
                //正在传输类型
                EventBus.getDefault().post(new SendFileEvent(-1, i));
                // A group-start event with file index -1 is posted first, then the group is marked
                // SENDING under its index.
                statusMap.put(i, new TransmissionStatusModel(i, 0, TransmissionType.SENDING));

                for (int j = 0; j < mdL.size(); j++) {
                    MediaModel md = mdL.get(j);

                    File file = new File(md.getPath());
                    // A missing file is skipped without an event, which leaves innerMap short and
                    // makes the group report FAIL.
                    if (!file.exists()) {
                        continue;
                    }
                    // The name goes over its own connection with no newline, and closing that
                    // connection ends the line for the receiver's readLine.
                    socket = new Socket(targetIp, 9999);
                    outputStream = socket.getOutputStream();
                    outputWriter = new OutputStreamWriter(outputStream);
                    bufferedWriter = new BufferedWriter(outputWriter);

                    //指定文件名
                    String fileName = md.getName();
                    String temp = "" + fileName;
                    bufferedWriter.write(temp);

                    bufferedWriter.close();
                    outputWriter.close();
                    outputStream.close();
                    socket.close();

                    // The receiver, still inside the same startReceive call, accepts this second
                    // connection as the file body.
                    socket = new Socket(targetIp, 9999);
                    outputStream = socket.getOutputStream();

                    fileInput = new FileInputStream(md.getPath());
                    byte buf[] = new byte[1024];
                    int nRead;
                    while ((nRead = fileInput.read(buf, 0, 1024)) != -1) {
                        outputStream.write(buf, 0, nRead);
                        sentBytes += nRead;
                        // One PROGRESS event is posted per 1024-byte chunk, so a 10240-byte file
                        // posts 10 events.
                        EventBus.getDefault().post(new SendFileEvent(TransmissionType.PROGRESS));
                    }

                    outputStream.close();
                    fileInput.close();
                    socket.close();

                    innerMap.put(j, new TransmissionStatusModel(i, j, TransmissionType.SUCCESS));
                    EventBus.getDefault().post(new SendFileEvent(i, j, TransmissionType.SUCCESS));
                    System.out.println("SUCCESS");
                    // Waits half a second after each file before opening the next header
                    // connection.
                    SystemClock.sleep(500);
                    count++;
                }
                typeModel.setSuccessCount(count);

                resultTypes.add(typeModel);
                // Example: of 3 files, if one is missing, innerMap has 2 entries and the group
                // posts FAIL even though two files were sent.
                if (mdL.size() == innerMap.size()) {
                    statusMap.put(i, new TransmissionStatusModel(i, TransmissionType.SUCCESS));
                    EventBus.getDefault().post(new SendFileEvent(i, TransmissionType.SUCCESS));
                } else {
                    EventBus.getDefault().post(new SendFileEvent(i, TransmissionType.FAIL));
                }
                typeStatusMap.put(typeList.get(i).getTypeName(), innerMap);
            }
            // After all groups are sent, a completion line tells the receiver to set state 2.
            socket = new Socket(targetIp, 9999);
            outputStream = socket.getOutputStream();
            outputWriter = new OutputStreamWriter(outputStream);
            bufferedWriter = new BufferedWriter(outputWriter);
            bufferedWriter.write("发送完成~");
            bufferedWriter.close();
            outputWriter.close();
            outputStream.close();
            socket.close();
            EventBus.getDefault().post(new SendFileEvent(TransmissionType.SUCCESS));
            // targetIp is cleared after both success and failure, so a new target must be set
            // before the next send.
            targetIp = "";
        } catch (Exception e) {
            // Any exception stops all remaining groups and posts one overall FAIL.
            EventBus.getDefault().post(new SendFileEvent(TransmissionType.FAIL));
            Log.i("aaa", "send error " + e.getMessage());
            targetIp = "";
        } finally {
            // Closes whatever sender objects the fields still reference; on the success path most
            // of them are already closed.
            closeAll();
        }
    }

    /**
     * 把 mediaList 作为一组发送到 targetIp
     */
    public static void loadMedia() {
        // Replaces any queued groups with a copy of mediaList as one group, then sends it
        // synchronously on the calling thread; on the main thread the network calls would throw
        // NetworkOnMainThreadException.
        TypeModel typeModel = new TypeModel();
        typeModel.setTypeName(transmissionType == 2 ? "视频" : "图片");
        typeModel.setMediaModelList(new ArrayList<>(mediaList));
        typeModel.setSelectCount(mediaList.size());
        typeList.clear();
        typeList.add(typeModel);
        getInstance().sendFiles();
    }

    public long receiveStartTime = 0;

    /**
     * 清理集合
     */
    public void clearLists() {
        // Leaves resultTypes and mediaList untouched.
        typeList.clear();
        statusMap.clear();
        typeStatusMap.clear();
    }


    /**
     * 关闭连接
     */
    public void closeConnection(boolean cancel) {
        try {
            // With cancel, a new connection to the current targetIp sends the interrupt line,
            // which the receiver turns into state 4.
            if (cancel) {
                socket = new Socket(targetIp, 9999);
                outputStream = socket.getOutputStream();
                outputWriter = new OutputStreamWriter(outputStream);
                bufferedWriter = new BufferedWriter(outputWriter);
                bufferedWriter.write("取消传输20240117");
            }
            // Closing the writer flushes the cancel line before the socket is closed.
            if (bufferedWriter != null) {
                bufferedWriter.close();
            }
            if (fileInput != null) {
                fileInput.close();
            }
            if (outputWriter != null) {
                outputWriter.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {

                socket.close();
            }
            System.out.println("已关闭客服端Socket！");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("关闭客服端Socket失败");
        }
    }

    public void closeAll() {
        closeConnection(false);
    }

    /**
     * 获取接受端最新状态日志 比如正在传输xxx
     */
    public String getLastInfo() {
        return lastInfo;
    }

    /**
     * 获取接收端接收文件个数
     */
    public int getCount() {
        return count;
    }

    /**
     * 设置最新状态
     */
    public void setLastInfo(String lastInfo) {
        this.lastInfo = lastInfo;
    }

    /**
     * 设置接收端接收文件个数
     */
    public void setCount(int count) {
        this.count = count;
    }
}
