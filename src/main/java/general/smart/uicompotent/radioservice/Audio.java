/*
 * Plain holder for one play list entry, filled through setters; id has a setter but no getter.
 */
package general.smart.uicompotent.radioservice;

/**
 * One stream of the radio service's play list.
 */
public class Audio {
    private long id;
    private String title;
    private String artist;
    private String pic;
    /**
     * Handed unchanged to MediaPlayer.setDataSource when the radio service plays this entry.
     */
    private String path;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
