/*
 * Immutable value object for one background choice: a file name, the full image and thumbnail
 * URLs, and the text colour, watermark colour and blur level to use with it. The constructor sets
 * every field, there are no setters, and the getters read the values back.
 */
package app.share;

public class BackgroundItem {

  private String fileName;
  private String imageUrl;
  private String thumbnailUrl;
  private int textColor;
  private int watermarkColor;
  private int blur;

  public BackgroundItem(String fileName, String imageUrl, String thumbnailUrl, int textColor, int watermarkColor, int blur) {
    this.fileName = fileName;
    this.imageUrl = imageUrl;
    this.thumbnailUrl = thumbnailUrl;
    this.textColor = textColor;
    this.watermarkColor = watermarkColor;
    this.blur = blur;
  }

  public int getBlur() {
    return blur;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public int getWatermarkColor() {
    return watermarkColor;
  }

  public String getFileName() {
    return fileName;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public int getTextColor() {
    return textColor;
  }
}
