/*
 * LitePal-persisted record in which every field is a string, including sysId, title, image, score
 * and type.
 */
package phone.each.detail.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel extends LitePalSupport {
    public String sysId;
    public String title;
    public String huamian;
    public String image;
    public String score;
    public String type;
    public String yunyingshang;
    public String biaoqian;
    public String renqi;
}
