package com.brisatix.voicepacket.dbdata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One clip saved for the local playlists, looked up by audio_id.
 */
@Entity
public class DBFloatPlayListDetail {
    @Id(autoincrement = true)
    private Long id;
    private String audio_id;
    private String audio_title;
    private String audio_url;
    private String audio_cover_id;
    private String audio_ps;
    private String audio_cover_name;
    private String audio_category_id;
    private String audio_category_name;

    @Generated
    public DBFloatPlayListDetail(Long id, String audio_id, String audio_title, String audio_url, String audio_cover_id, String audio_ps, String audio_cover_name, String audio_category_id, String audio_category_name) {
        this.id = id;
        this.audio_id = audio_id;
        this.audio_title = audio_title;
        this.audio_url = audio_url;
        this.audio_cover_id = audio_cover_id;
        this.audio_ps = audio_ps;
        this.audio_cover_name = audio_cover_name;
        this.audio_category_id = audio_category_id;
        this.audio_category_name = audio_category_name;
    }

    @Generated
    public DBFloatPlayListDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAudio_id() {
        return this.audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getAudio_title() {
        return this.audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getAudio_url() {
        return this.audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_cover_id() {
        return this.audio_cover_id;
    }

    public void setAudio_cover_id(String audio_cover_id) {
        this.audio_cover_id = audio_cover_id;
    }

    public String getAudio_ps() {
        return this.audio_ps;
    }

    public void setAudio_ps(String audio_ps) {
        this.audio_ps = audio_ps;
    }

    public String getAudio_cover_name() {
        return this.audio_cover_name;
    }

    public void setAudio_cover_name(String audio_cover_name) {
        this.audio_cover_name = audio_cover_name;
    }

    public String getAudio_category_id() {
        return this.audio_category_id;
    }

    public void setAudio_category_id(String audio_category_id) {
        this.audio_category_id = audio_category_id;
    }

    public String getAudio_category_name() {
        return this.audio_category_name;
    }

    public void setAudio_category_name(String audio_category_name) {
        this.audio_category_name = audio_category_name;
    }
}
