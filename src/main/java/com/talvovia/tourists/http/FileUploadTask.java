/*
 * Sends a multipart/form-data POST with optional text fields and one file part per given path,
 * running the network work off the main thread as an AsyncTask. UploadBuilder collects the URL,
 * callback and field values, and build() copies them into a new task. execute(paths...) runs
 * doInBackground, which calls uploadFile, and its string result is handed to callback.onResult on
 * the main thread in onPostExecute. The result is the response body for HTTP 200, a fixed
 * server-error message for any other status, or null for an empty url, a null params array, or any
 * exception.
 */
package com.talvovia.tourists.http;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class FileUploadTask extends AsyncTask<String, Integer, String> {

    /**
     * Copied from the builder in the constructor and only read afterward in the code shown.
     */
    String url,sso,singerName,tourId,title,countryCode,content;
    private String questionId,answer;
    private UploadCallback callback;

    public FileUploadTask(UploadBuilder builder){
        this.callback = builder.callback;
        this.url = builder.url;
        this.content=builder.content;
        this.sso = builder.sso;
        this.singerName = builder.singerName;
        this.tourId = builder.tourId;
        this.title = builder.title;
        this.countryCode = builder.countryCode;
        this.questionId=builder.questionId;
        this.answer=builder.answer;
    }

    /**
     * Each setter returns the builder so calls can be chained; a field that is never set stays
     * null and is left out of the request.
     */
    public static class UploadBuilder{
        private UploadCallback callback;
        private String url,sso,singerName,tourId,title,countryCode,content;
        private String questionId,answer;

        public UploadBuilder setCallback(UploadCallback callback) {
            this.callback = callback;
            return this;
        }

        public UploadBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The values are copied into the task, so changing the builder afterward does not affect a
         * task that has already been built.
         */
        public FileUploadTask build(){
            return new FileUploadTask(this);
        }

        public UploadBuilder setSso(String sso) {
            this.sso = sso;
            return this;
        }

        public UploadBuilder setSingerName(String singerName) {
            this.singerName = singerName;
            return this;
        }

        public UploadBuilder setTourId(String tourId) {
            this.tourId = tourId;
            return this;
        }

        public UploadBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public UploadBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public UploadBuilder setQuestionId(String questionId) {
            this.questionId = questionId;
            return this;
        }

        public UploadBuilder setAnswer(String answer) {
            this.answer = answer;
            return this;
        }

        public UploadBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }
    }

    /**
     * 添加表单参数
     * @param boundary 分隔符
     * @param builder 缓存
     * @param paramName 参数名称
     * @param param 参数值
     */
    private void writeFormField(String boundary,StringBuffer builder,String paramName,String param){
        // For example, sso "abc" produces "--<boundary>", a Content-Disposition line naming sso,
        // the two content headers, a blank line, then "abc" and a CRLF.
        builder.append("--").append(boundary).append("\r\n");
        builder.append("Content-Disposition: form-data; name=\"" + paramName + "\"\r\n");
        builder.append("Content-Type: text/plain; charset=utf-8\r\n");
        builder.append("Content-Transfer-Encoding: 8bit\r\n");
        builder.append("\r\n");
        builder.append(param);
        builder.append("\r\n");
    }


    /**
     * 写入文件
     * @param file 文件地址
     * @param boundary 分隔符
     * @param ds 输出流
     */
    private void writeFilePart(File file,String boundary,DataOutputStream ds){
        StringBuilder builder1 = new StringBuilder();
        builder1.append("--" + boundary + "\r\n");
        // Every file is sent under the form name "file", so several paths produce repeated "file"
        // parts that differ only by filename.
        builder1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
        builder1.append("Content-Type: application/octet-stream\r\n");
        builder1.append("\r\n");
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            ds.write(builder1.toString().getBytes());
            FileInputStream fis = new FileInputStream(file);
            try {
            // The file is copied in 1024-byte chunks; a 2500-byte file is written as 1024, 1024
            // and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) != -1) {
            ds.write(buffer, 0, length);
            }
            } finally {
                // The input stream is closed even when the copy fails part way through.
                fis.close();
            }
            ds.writeBytes("\r\n");
        } catch (IOException e) {
            // The wrapped exception reaches uploadFile's catch block, so a missing or unreadable
            // file turns the whole result into null.
            throw new RuntimeException(e);
        }
    }

    protected String uploadFile(String... params) {
        if (TextUtils.isEmpty(url)){
            return null;
        }
        if (params == null) {
            return null;
        }
        String reuslt = null;
        // A random UUID serves as the boundary, and the same value is used in the header and in
        // every delimiter.
        String boundary = UUID.randomUUID().toString();
		HttpURLConnection connection = null;
        OutputStream out = null;
        BufferedReader reader = null;
        try {
            connection = (HttpURLConnection) new URL(com.talvovia.tourists.TouristsApplication.rewriteUrl(url)).openConnection();
            // Both timeouts are 100000 ms, which is 100 seconds.
            connection.setReadTimeout(100000);
            connection.setConnectTimeout(100000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("connection", "keep-alive");
            // The boundary in this header must match the delimiters written below exactly, or the
            // server cannot split the parts.
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            out = connection.getOutputStream();
            DataOutputStream ds = new DataOutputStream(out);
            StringBuffer mBuffer = new StringBuffer();
            // A leading CRLF goes out before the first delimiter; multipart treats anything before
            // the first delimiter as preamble.
            mBuffer.append("\r\n");
            if (params != null ) {
                if (!TextUtils.isEmpty(sso))
                    writeFormField(boundary,mBuffer,"sso",sso);
                // The form name sent to the server is the literal shown here, not the Java field
                // name.
                if (!TextUtils.isEmpty(singerName))
                    writeFormField(boundary,mBuffer,"singhtName",singerName);
                if (!TextUtils.isEmpty(tourId))
                    writeFormField(boundary,mBuffer,"tourId",tourId);
                if (!TextUtils.isEmpty(title))
                    writeFormField(boundary,mBuffer,"title",title);
                if (!TextUtils.isEmpty(countryCode))
                    writeFormField(boundary,mBuffer,"countryCode",countryCode);
                if (!TextUtils.isEmpty(this.content))
                    writeFormField(boundary,mBuffer,"content",this.content);
                if (!TextUtils.isEmpty(questionId))
                    writeFormField(boundary,mBuffer,"questionId",questionId);
                if (!TextUtils.isEmpty(answer))
                    writeFormField(boundary,mBuffer,"answer",answer);
            }
            // All text fields go out as one block before any file part, so field parts always come
            // before file parts.
            ds.write(mBuffer.toString().getBytes());
            // Each parameter is a file path; an empty array sends only the text fields, and a path
            // that does not exist ends in a null result.
            for (String value : params) {
                File file = new File(value);
                writeFilePart(file, boundary,ds);
            }
            // The closing delimiter ends with an extra "--", which marks the end of the body.
            ds.write(("--" + boundary + "--\r\n").getBytes());
            ds.flush();

            // Only status 200 counts as success; a 201 or a 500, for example, both produce the
            // fixed error message.
            if (connection.getResponseCode() == 200) {
                mBuffer.setLength(0);
                reader = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));
                String readLine;
                while ((readLine = reader.readLine()) != null) {
                    // readLine drops line breaks, so a multi-line response comes back as one
                    // joined string.
                    mBuffer.append(readLine);
                }
                reuslt = mBuffer.toString();
            } else {
                reuslt = "服务器异常";
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("uploadFile", "doInBackground: 提交图片失败" );
        }finally {
            try {
                if (out != null)
                out.close();
                if (reader != null)
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null)
            connection.disconnect();
        }

        return reuslt;
    }

    @Override
    protected String doInBackground(String... params) {
        // Runs on AsyncTask's worker thread; the return value becomes the argument to
        // onPostExecute.
        return uploadFile(params);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Without a callback the result is only logged.
        if (callback != null)
        callback.onResult(s);
        Log.d("uploadFile", "返回" + s);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface UploadCallback {
        void onResult(String result);
    }

}
