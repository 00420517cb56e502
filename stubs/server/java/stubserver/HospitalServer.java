package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.braberio.onlinehospitaldoctor.request.httpUtils.AESUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement of the app's only backend, which cannot be had (InterfaceConstants: the API on port 8015 and the
 * upload handler on 8016), for tests and local runs: a small working server on 127.0.0.1 (JDK com.sun.net.httpserver).
 * <p>
 * The API ({@link #apiUrl()} + endpoint name) reads the envelope the app sends (form field content = AESUtil
 * text of the JSON params, sign = upper-case MD5 of Utils.formatParaMap2, token as param or header) and answers the
 * AESUtil text of {status, message, returntime, result}; status "-100003" when the token is unknown. The endpoints
 * are in {@link Backend}: state in memory, seeded from hospital-seed.json on the class path, with the regions of the
 * app's own region picker (region.json).
 * The upload handler takes multipart images (Filedata[]) and a video (video), keeps them in memory, answers plain
 * JSON as FilePathResp / VideoPathResp read, and serves them back, with placeholder pictures for the seed's urls
 * and the patients' QR codes.
 * <p>
 * Tests: {@code HospitalServer s = HospitalServer.start(0, 0); s.useForApp(); ... s.stop();}
 */
public class HospitalServer {
    private static final String API_PATH = "/api/drinterface/v1/";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final HttpServer api;
    private final HttpServer up;
    private final Backend backend;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger fileSeq = new AtomicInteger();

    /** Starts the API and the upload handler on 127.0.0.1; port 0 takes a free port. */
    public static HospitalServer start(int apiPort, int uploadPort) throws IOException {
        return new HospitalServer(apiPort, uploadPort);
    }

    private HospitalServer(int apiPort, int uploadPort) throws IOException {
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
        up = HttpServer.create(new InetSocketAddress("127.0.0.1", uploadPort), 0);
        backend = new Backend(resource("hospital-seed.json").replace("{f}", base() + "/static"), resource("region.json"), base());
        api.createContext(API_PATH, this::onApi);
        up.createContext("/", this::onUpload);
        api.start();
        up.start();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + api.getAddress().getPort() + API_PATH;
    }

    public String upImageUrl() {
        return base() + "/upload_ajax.ashx?action=UpLoadImgs";
    }

    public String upVideoUrl() {
        return base() + "/upload_ajax.ashx?action=UpLoadVideos";
    }

    /** Points the app (InterfaceConstants) at this server. */
    public void useForApp() {
        System.setProperty("hospital.api.url", apiUrl());
        System.setProperty("hospital.upimage.url", upImageUrl());
        System.setProperty("hospital.upvideo.url", upVideoUrl());
    }

    public void stop() {
        api.stop(0);
        up.stop(0);
    }

    /** Rows a list page holds (20 unless set). */
    public void setPageSize(int rows) {
        backend.pageSize = rows;
    }

    /** The last verification code SendVerifyCode "sent by SMS" to the phone, or null. */
    public String verifyCode(String phone) {
        return backend.verifyCode(phone);
    }

    public static void main(String[] args) throws IOException {
        HospitalServer s = start(8015, 8016);
        System.out.println("Hospital backend replacement running");
        System.out.println("  API:          " + s.apiUrl());
        System.out.println("  image upload: " + s.upImageUrl());
        System.out.println("  video upload: " + s.upVideoUrl());
        System.out.println("Run the app with:");
        System.out.println("  -Dhospital.api.url=" + s.apiUrl() + " -Dhospital.upimage.url=" + s.upImageUrl()
                + " -Dhospital.upvideo.url=" + s.upVideoUrl());
    }

    private String base() {
        return "http://127.0.0.1:" + up.getAddress().getPort();
    }

    private void onApi(HttpExchange ex) throws IOException {
        String content = "";
        for (String kv : new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            if (kv.startsWith("content=")) {
                content = URLDecoder.decode(kv.substring(8), "UTF-8");
            }
        }
        String json = backend.call(ex.getRequestURI().getPath().substring(API_PATH.length()), content,
                ex.getRequestHeaders().getFirst("token"));
        try {
            send(ex, 200, "text/plain; charset=utf-8", AESUtil.encrypt(json).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void onUpload(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("POST".equals(ex.getRequestMethod())) {
            upload(ex, String.valueOf(ex.getRequestURI().getQuery()).contains("UpLoadVideos"));
        } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            send(ex, 200, type(path), files.get(path.substring(7)));
        } else if (path.startsWith("/qr/")) {
            send(ex, 200, "image/png", qr(path.substring(4).replace(".png", "")));
        } else if (path.startsWith("/static/")) {
            send(ex, 200, type(path), path.endsWith(".html")
                    ? ("<html><body>" + path.substring(8) + "</body></html>").getBytes(StandardCharsets.UTF_8) : PNG);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stores the files of field Filedata[] (images) or video, and answers FilePathResp / VideoPathResp. */
    private void upload(HttpExchange ex, boolean video) throws IOException {
        JSONArray out = new JSONArray();
        for (Object[] part : multipart(ex)) {
            String field = (String) part[0], file = (String) part[1];
            if (file == null || !(video ? "video".equals(field) : field.startsWith("Filedata"))) {
                continue;
            }
            int n = fileSeq.incrementAndGet();
            String name = n + (file.contains(".") ? file.substring(file.lastIndexOf('.')).toLowerCase() : video ? ".mp4" : ".jpg");
            files.put(name, (byte[]) part[2]);
            String url = base() + "/files/" + name;
            out.add(video ? Backend.obj("video", url, "cover", base() + "/static/cover" + n + ".png", "time_len", "00:00")
                    : Backend.obj("img_id", n, "img_url", url, "logo", url, "url", url, "path", url));
        }
        String reply = JSON.toJSONString(Backend.obj("status", out.isEmpty() ? "0" : "200",
                "message", out.isEmpty() ? "请选择要上传的文件" : "上传成功", video ? "videos" : "imgs", out));
        send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Parts of a multipart/form-data body as {field name, file name or null, bytes}. */
    private static List<Object[]> multipart(HttpExchange ex) throws IOException {
        List<Object[]> parts = new ArrayList<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return parts;
        }
        String body = new String(read(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            parts.add(new Object[]{attr(part.substring(0, head), "name"), attr(part.substring(0, head), "filename"),
                    data.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return parts;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** The QR picture of a patient: its text is AESUtil of {"Mem_id": ...}, as ScanCodeActivity decodes it. */
    private static byte[] qr(String memId) throws IOException {
        try {
            String text = AESUtil.encrypt(JSON.toJSONString(Backend.obj("Mem_id", memId, "mem_id", memId)));
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".html") ? "text/html; charset=utf-8"
                : p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : "image/jpeg";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String resource(String name) throws IOException {
        InputStream in = HospitalServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException(name + " is not on the class path");
        }
        return new String(read(in), StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
