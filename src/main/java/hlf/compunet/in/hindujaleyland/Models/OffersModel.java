/*
 * Two strings fixed by the constructor; there are no setters.
 */
package hlf.compunet.in.hindujaleyland.Models;

/**
 * One offer: its image URL and message.
 */
public class OffersModel {

    private String imageUrl, offersMsg;

    public OffersModel(String imageUrl, String offersMsg) {
        this.imageUrl = imageUrl;
        this.offersMsg = offersMsg;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOffersMsg() {
        return offersMsg;
    }
}
