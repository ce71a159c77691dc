// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils.http;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Headers and body parameters of one request, in UTF-8. The body is a url-encoded form, or
 * multipart/form-data once a file or stream is added.
 */
public class RequestParams {
    final List<String[]> headers = new ArrayList<>();
    /** Name and value: a String, a File, or the bytes of a stream. */
    private final List<Object[]> body = new ArrayList<>();

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** A null value is sent as an empty one. */
    public void addBodyParameter(String name, String value) {
        body.add(new Object[]{name, value == null ? "" : value});
    }

    public void addBodyParameter(String name, File file) {
        body.add(new Object[]{name, file});
    }

    /** Reads length bytes of the stream now; they are sent as a file part named after the parameter. */
    public void addBodyParameter(String name, InputStream stream, long length) throws IOException {
        byte[] data = new byte[(int) length];
        new DataInputStream(stream).readFully(data);
        body.add(new Object[]{name, data});
    }

    boolean hasBody() {
        return !body.isEmpty();
    }

    boolean isMultipart() {
        for (Object[] param : body) {
            if (!(param[1] instanceof String)) {
                return true;
            }
        }
        return false;
    }

    /** The String parameters as name=value&amp;... */
    String form() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Object[] param : body) {
            if (param[1] instanceof String) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode((String) param[0], "UTF-8"))
                        .append('=').append(URLEncoder.encode((String) param[1], "UTF-8"));
            }
        }
        return form.toString();
    }

    /** The multipart body as pieces in order: byte arrays, and the Files to copy in. */
    List<Object> multipart(String boundary) {
        List<Object> pieces = new ArrayList<>();
        for (Object[] param : body) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"";
            if (param[1] instanceof String) {
                pieces.add((head + "\r\n\r\n" + param[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
                continue;
            }
            String fileName = param[1] instanceof File ? ((File) param[1]).getName() : (String) param[0];
            pieces.add((head + "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            pieces.add(param[1]);
            pieces.add("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        pieces.add(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return pieces;
    }
}
