package hlf.compunet.in.hindujaleyland.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The checksum server's answer, parsed by Gson.
 */
public class CheckSum {

    @SerializedName("CHECKSUMHASH")
    private String checksumHash;

    public String getChecksumHash() {
        return checksumHash;
    }
}
