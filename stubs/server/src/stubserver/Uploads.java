/*
 * Part of the stand-in server (see StubServer): the uploads. A video is registered by its MD5 and
 * filled either with the app's own numbered parts or with Qiniu's resumable blocks; once whole,
 * its bytes are kept and its page shows its title.
 */
package stubserver;

import com.ixsatro.gameshow.tools.AesCipher;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Uploads {

    /** One video being uploaded. */
    public static class Video {
        public String md5;
        public String title;
        public String content;
        public String cid;
        public List<String> tags = new ArrayList<>();
        public long size;
        public int chunks;
        public String token;
        final Map<Integer, byte[]> parts = new TreeMap<>();
        public byte[] file;
    }

    /** A JSON answer with an HTTP status other than 200. */
    static class Status {
        final int code;
        final Object body;

        Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    public final Map<String, Video> videos = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();

    /** Registers the video and answers which parts are missing (1), or 1061 when it is whole. */
    synchronized String getChunk(Map<String, List<String>> params, String host, boolean useQiniu) {
        String md5 = StubServer.first(params, "md5key", "");
        Map<String, Object> answer;
        if (md5.isEmpty()) {
            answer = StubServer.result(1004, null, "md5key missing");
        } else {
            Video video = videos.computeIfAbsent(md5, k -> new Video());
            if (video.file != null) {
                answer = StubServer.result(1061, null, "video exists");
            } else {
                video.md5 = md5;
                video.title = StubServer.first(params, "title", "");
                video.content = StubServer.first(params, "content", "");
                video.cid = StubServer.first(params, "cid", "");
                video.tags = params.getOrDefault("tags[]", new ArrayList<>());
                video.size = Long.parseLong(StubServer.first(params, "size", "0"));
                video.chunks = Integer.parseInt(StubServer.first(params, "chunks", "0"));
                // A Qiniu upload token is a signed string of access key, signature and encoded put
                // policy; here it is a name-based UUID of the MD5, and qiniu() only compares the
                // Authorization header with it for equality.
                video.token = "up-" + UUID.nameUUIDFromBytes(md5.getBytes(StandardCharsets.UTF_8));
                List<String> missing = new ArrayList<>();
                for (int i = 0; i < video.chunks; i++) {
                    if (!video.parts.containsKey(i)) {
                        missing.add(String.valueOf(i));
                    }
                }
                Map<String, Object> data = new HashMap<>();
                data.put("chunks", missing);
                data.put("use_qiniu", useQiniu ? 1 : 0);
                data.put("qiniu_token", video.token);
                answer = StubServer.result(1, data, "");
            }
        }
        return encrypt(new com.google.gson.Gson().toJson(answer));
    }

    /** One numbered part of the app's own upload; the last one makes the video whole. */
    synchronized Object chunk(Map<String, List<String>> params, byte[] body) {
        Video video = videos.get(StubServer.first(params, "md5key", ""));
        int part = Integer.parseInt(StubServer.first(params, "chunk", "-1"));
        if (video == null || part < 0 || part >= video.chunks) {
            return StubServer.result(1004, null, "unknown video or part");
        }
        video.parts.put(part, body);
        if (video.parts.size() == video.chunks) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (byte[] bytes : video.parts.values()) {
                whole.write(bytes, 0, bytes.length);
            }
            complete(video, whole.toByteArray());
        }
        Map<String, Object> data = new HashMap<>();
        data.put("complete", video.file != null);
        return StubServer.result(1, data, "");
    }

    /** Qiniu's resumable upload: mkblk, bput and mkfile, with the token given for the video. */
    synchronized Object qiniu(String path, String authorization, byte[] body, String host) {
        Video video = null;
        for (Video candidate : videos.values()) {
            if (authorization != null && authorization.equals("UpToken " + candidate.token)) {
                video = candidate;
            }
        }
        if (video == null) {
            return new Status(401, StubServer.result(401, null, "bad token"));
        }
        String[] parts = path.split("/");
        // Qiniu's mkblk path carries the size of the whole block in parts[3]; this stub ignores it
        // and makes the block from whatever bytes arrive.
        if (parts[2].equals("mkblk")) {
            String ctx = UUID.randomUUID().toString();
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            block.write(body, 0, body.length);
            blocks.put(ctx, block);
            return chunkAnswer(ctx, block, body, host);
        } else if (parts[2].equals("bput")) {
            ByteArrayOutputStream block = blocks.get(parts[3]);
            if (block == null || block.size() != Long.parseLong(parts[4])) {
                return new Status(701, StubServer.result(701, null, "bad ctx or offset"));
            }
            block.write(body, 0, body.length);
            return chunkAnswer(parts[3], block, body, host);
        } else if (parts[2].equals("mkfile")) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                byte[] bytes = blocks.remove(ctx).toByteArray();
                whole.write(bytes, 0, bytes.length);
            }
            String key = new String(Base64.getUrlDecoder().decode(parts[5]), StandardCharsets.UTF_8);
            if (whole.size() != Long.parseLong(parts[3]) || !key.equals(video.md5)) {
                return new Status(400, StubServer.result(400, null, "size or key mismatch"));
            }
            complete(video, whole.toByteArray());
            Map<String, Object> answer = new HashMap<>();
            answer.put("key", key);
            // Qiniu answers mkfile with its own etag as hash, not the file's MD5; this stub sends
            // the MD5 in hex.
            answer.put("hash", md5(video.file));
            return answer;
        }
        return null;
    }

    /**
     * Qiniu's mkblk and bput answers also carry checksum and expired_at, which this stub leaves
     * out; host here points back at this server.
     */
    private static Map<String, Object> chunkAnswer(String ctx, ByteArrayOutputStream block, byte[] chunk, String host) {
        CRC32 crc = new CRC32();
        crc.update(chunk);
        Map<String, Object> answer = new HashMap<>();
        answer.put("ctx", ctx);
        answer.put("crc32", crc.getValue());
        answer.put("offset", block.size());
        answer.put("host", host + "/qiniu");
        return answer;
    }

    private static void complete(Video video, byte[] bytes) {
        video.file = bytes;
    }

    /** The page of an uploaded video. */
    Object page(String md5) {
        Video video = videos.get(md5);
        if (video == null || video.file == null) {
            return null;
        }
        return StubServer.Page.html("<html><head><title>" + video.title + "</title></head><body><h1>" + video.title
                + "</h1><p>" + video.content + "</p></body></html>");
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers of the upload server are AES-encrypted with the app's default key, in Base64. */
    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AesCipher.DEFAULT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
