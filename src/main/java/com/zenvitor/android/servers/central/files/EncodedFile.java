package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.help_classes.AppLog;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;

public class EncodedFile implements FileSource {

    private File file;
    private final String speechText;
    private final String name;

    public EncodedFile(String speechText, String name) {
        this.speechText = speechText;
        this.name = name;
    }

    @Override
    public File getFile() {
        // On any failure the file stays null, isPresent returns false and the next call tries
        // again. The path is name + "_" + the text's MD5 in hex + ".mp3" in the audio directory.
        if (file == null) {
            try {
                String textDigest = new String(Hex.encodeHex(DigestUtils.md5(speechText)));
                file = new File(Authorizer.getAudioDir(),
                        String.format("%s_%s.mp3", name, textDigest));
            } catch (Exception ex) {
                AppLog.log(ex);
            }
        }

        return file;
    }

    public boolean isPresent() {
        File f = getFile();
        return f != null && MediaCache.isFresh(f);
    }

}
