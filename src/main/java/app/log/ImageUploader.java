/*
 * Sends local files, plus optional form fields and request headers, to a server as one
 * multipart/form-data POST and reports the outcome through an UploadListener. Constructors set the
 * target URL, defaulting to an address built from Constants.urlPrefix and the session's auth_ip on
 * port 8888 at /upload_img; setUrl can replace it before upload runs. startUpload runs upload on a
 * new thread, which calls onStart, writes the field parts, each file part and the closing
 * boundary, then maps the HTTP status and the JSON reply to onSuccess or onError.
 */
package app.log;

import android.text.TextUtils;

import com.Player.web.response.ResponseServer;
import com.Player.web.response.ResponseUploadImg;
import com.Player.web.websocket.Constants;
import com.Player.web.websocket.Header;
import com.Player.web.websocket.ServerSession;
import com.Player.web.websocket.WebSocketManager;
import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImageUploader {
    /**
     * Stays null when neither an argument nor a session supplies it; new URL(null) in upload then
     * throws, which startUpload reports as onError(500).
     */
    private String uploadUrl; //服务器地址
    /**
     * Optional; null means no extra request headers are set.
     */
    private Map<String, String> headers;
    private Map<String, String> formFields;
    /**
     * Must be non-null, because upload calls size() on it unconditionally.
     */
    private List<String> filePaths;
    private UploadListener callback;
    public ImageUploader(Map<String, String> headers, Map<String, String> formFields, List<String> filePaths, UploadListener callback){
        // The default URL is read from shared static session state at construction time, so a
        // session that becomes available later is only used if setUrl is called.
        ServerSession rs2 = Constants.serverSession;
        if (rs2 != null && rs2.responseServer != null) {
            if (!TextUtils.isEmpty(Constants.serverSession.responseServer.body.auth_ip)) {
                uploadUrl = Constants.urlPrefix+Constants.serverSession.responseServer.body.auth_ip+ ":8888/upload_img";
            }
        }
        this.headers = headers;
        this.formFields = formFields;
        this.filePaths = filePaths;
        this.callback = callback;
    }
    /**
     * Headers and form fields stay null, so upload sends only file parts.
     */
    public ImageUploader(List<String> filePaths, UploadListener callback){
        ServerSession rs2 = Constants.serverSession;
        if (rs2 != null && rs2.responseServer != null) {
            if (!TextUtils.isEmpty(Constants.serverSession.responseServer.body.auth_ip)) {
                uploadUrl = Constants.urlPrefix+Constants.serverSession.responseServer.body.auth_ip+ ":8888/upload_img";
            }
        }
        this.filePaths = filePaths;
        this.callback = callback;
    }
    /**
     * Wraps the single path in a one-element list, so upload sends exactly one file part.
     */
    public ImageUploader(String filePath, UploadListener callback){
        ServerSession rs2 = Constants.serverSession;
        if (rs2 != null && rs2.responseServer != null) {
            if (!TextUtils.isEmpty(Constants.serverSession.responseServer.body.auth_ip)) {
                uploadUrl = Constants.urlPrefix+Constants.serverSession.responseServer.body.auth_ip+ ":8888/upload_img";
            }
        }
        List<String> f = new ArrayList<>();
        f.add(filePath);
        this.filePaths = f;
        this.callback = callback;
    }
    public ImageUploader(String url, Map<String, String> headers, Map<String, String> formFields, List<String> fileParses, UploadListener callback){
        uploadUrl = url;
        // An explicit non-empty url wins; only a null or empty one falls back to the
        // session-derived default.
        if (TextUtils.isEmpty(uploadUrl)) {
            ServerSession rs2 = Constants.serverSession;
            if (rs2 != null && rs2.responseServer != null) {
                if (!TextUtils.isEmpty(Constants.serverSession.responseServer.body.auth_ip)) {
                    uploadUrl = Constants.urlPrefix + Constants.serverSession.responseServer.body.auth_ip + ":8888/upload_img";
                }
            }
        }
        this.headers = headers;
        this.formFields = formFields;
        this.filePaths = fileParses;
        this.callback = callback;
    }

    /**
     * 直接通过HTTP协议提交数据到服务器,实现表单提交功能
     * @throws IOException
     */
    public void upload() throws IOException {
        // A random UUID boundary is very unlikely to appear inside field values or file bytes,
        // where it would end a part early.
        String boundary = UUID.randomUUID().toString();
        // 正式http请求地址
        URL url = new URL(uploadUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(1000 * 30);
        //允许输入流
        conn.setDoInput(true);
        //允许输出流
        conn.setDoOutput(true);
        //不允许使用缓存
        conn.setUseCaches(false);
        //请求方式
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
        // onStart fires before any body bytes are written, so it is also called when the
        // connection or a file read then fails.
        callback.onStart();
        //header付给内容
        if (headers!= null){
            // Caller headers are applied after the defaults, so a caller-supplied Content-Type
            // replaces the multipart one and the server no longer learns the boundary.
            for (String key:headers.keySet()){
                String value = headers.get(key);
                conn.setRequestProperty(key, value);
            }
        }
        StringBuilder sb = new StringBuilder();
        //通过循环遍历实现
        if (formFields != null) {
            // Each field becomes a part: a boundary line, three header lines, an empty line, the
            // value and a CRLF; for user=a with boundary B it reads --B, the disposition naming
            // user, the two type lines, a blank line, then a.
            for (Map.Entry<String, String> entry : formFields.entrySet()) {
                //构建表单字段内容
                sb.append("--");
                sb.append(boundary);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                sb.append("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
                sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                sb.append("\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
        }

        DataOutputStream outStream = null;
        try {
        outStream = new DataOutputStream(conn.getOutputStream());

        byte[] res = null;
        // All field parts go out in a single write; the empty check skips it when there are no
        // fields.
        if (!TextUtils.isEmpty(sb.toString())){
            res = sb.toString().getBytes();
            //把数据以流的方式写入到连接中
            outStream.write(res);
        }

        //  写文件
        if (filePaths.size() > 0){
            File file = null;
            for (int i=0; i<filePaths.size(); i++){
                file = new File(filePaths.get(i));
                long fileLen = file.length();
                // Each file part carries an extra header line built from
                // WebSocketManager.sessionId, placed before the disposition line.
                String token = "S:" + WebSocketManager.sessionId + "\r\n";
                String fileExplain = "Content-Disposition: form-data; " +
                        "name=\"file\"; " + "filename=\""
                        + file.getName() + "\"\r\n";
                String fileExplain2 = "Content-Type: application/octet-stream; "
                        + "charset=" + "UTF-8" + "\r\n";
                StringBuffer sb2 = new StringBuffer();
                sb2.append("--");
                sb2.append(boundary);
                sb2.append("\r\n");
                sb2.append(token);
                sb2.append(fileExplain);
                sb2.append(fileExplain2);
                sb2.append("\r\n");
                String head = sb2.toString();

                outStream.write(head.getBytes());
                InputStream in = null;
                in = new FileInputStream(file);
                int bytes = 0;
                // Files are copied in 1024-byte chunks, so they are streamed rather than loaded
                // whole into memory.
                byte[] bufferOut = new byte[1024];
                try {
                    while ((bytes = in.read(bufferOut)) != -1) {
                        outStream.write(bufferOut, 0, bytes);
                    }
                } finally {
                    // The stream is closed whether the copy succeeds or throws.
                    in.close();
                }
                // The CRLF ends the file bytes so the next boundary starts on its own line.
                byte[] multipart_form_data_ = "\r\n".getBytes();
                outStream.write(multipart_form_data_);
            }

        }

        //  结束，不可以少"\r\n"
        byte[] end_data = ("--" + boundary + "--\r\n").getBytes();
        outStream.write(end_data);
        outStream.flush();
        // A status of 400 or above makes getInputStream throw, so such statuses are reported
        // directly with their own code before the body is read.
        int cah = conn.getResponseCode();
        if (cah >= 400) {
            callback.onError(cah);
            return;
        }
        InputStream inputStream = conn.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuffer sbuffer = new StringBuffer();
        String line = null;
        // readLine drops line breaks, so a multi-line reply is joined without separators before it
        // is parsed.
        while ((line = bufferedReader.readLine()) != null) {
            sbuffer.append(line);
        }
        // Statuses from 201 to 399 have their body read but are still reported through onError
        // with the status itself.
        if (cah == 200) {
            try {
                String s = sbuffer.toString();
                ResponseUploadImg resUpImg = JSON.parseObject(s, ResponseUploadImg.class);
                // Success needs both HTTP 200 and a code of 200 in the JSON header; a missing
                // header maps to 500, as does any parse failure or a null parse result.
                if (resUpImg.header != null && resUpImg.header.code == 200){
                    callback.onSuccess(resUpImg.body);
                } else {
                    if (resUpImg.header != null) {
                        callback.onError(resUpImg.header.code);
                    } else {
                        callback.onError(500);
                    }
                }
            } catch (Exception e){
                callback.onError(500);
            }
        } else {
            callback.onError(cah);
        }
        } finally {
            // Streams are closed whether the method returns normally or throws.
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } finally {
                // The nested finally makes disconnect run even when closing the output stream
                // throws.
                conn.disconnect();
            }
        }
    }

    public void setUrl(String url){
        uploadUrl = url;
    }

    /**
     * Returns at once; all listener callbacks then run on the new worker thread, not the caller's.
     */
    public void startUpload(){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload();
                } catch (IOException e) {
                    // Only IOException is caught; any such failure, including a bad URL, is
                    // reported as 500.
                    callback.onError(500);
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }
}
