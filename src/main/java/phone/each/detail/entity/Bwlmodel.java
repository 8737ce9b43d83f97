/*
 * LitePal-persisted memo record with id, title and content; Lombok generates the getters and
 * setters.
 */
package phone.each.detail.entity;

import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;

/**
 * 一条备忘录
 */
@Getter
@Setter
public class Bwlmodel extends LitePalSupport {
    private long id;
    private String title;
    private String content;
}
