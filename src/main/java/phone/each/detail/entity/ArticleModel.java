/*
 * Serializable article record; des stays null with the three-argument constructor, and both
 * constructors store the image argument in img1.
 */
package phone.each.detail.entity;

import java.io.Serializable;

public class ArticleModel implements Serializable {
    public String title;
    public String img1;
    public String url;
    public String des;


    public ArticleModel(String title, String img, String url) {
        this.title = title;
        this.img1 = img;
        this.url = url;
    }
    public ArticleModel(String title, String des, String img, String url) {
        this.title = title;
        this.des = des;
        this.img1 = img;
        this.url = url;
    }
}
