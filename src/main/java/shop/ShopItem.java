package shop;

import com.google.gson.annotations.SerializedName;

import core.ApiUrls;

/** A garden object of the shop catalogue (TaskGardenManager.itemsJson): price in gems, league needed. */
public class ShopItem {
    public int id;
    @SerializedName("fiyat")
    public int price;
    @SerializedName("lig")
    public int requiredLevel;
    @SerializedName("dosyaadi")
    public String fileName;

    public String getImage() {
        return ApiUrls.taskImageBaseUrl + "nesne/" + fileName;
    }
}
