/*
 * Serializable holder of three public strings, name, url and img, for one article.
 */
package phone.each.detail.entity;

import java.io.Serializable;

/**
 * 一条图文：名称、正文、图片地址
 */
public class ArticleModel1 implements Serializable {
    public String name;
    public String url;
    public String img;
}
