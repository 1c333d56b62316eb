/*
 * Request DTO for an OCR call that adds only an image index string to the fields inherited from
 * PaBaseDTO.
 */
package com.telsarix.eloan.careloan.network.response.face;

/**
 * <p>
 * 说明：OCR接口dto
 * <p>
 */
public class OcrDTO extends PaBaseDTO {

    private static final long serialVersionUID = 1L;

    private String imgIndex;

    public String getImgIndex() {
        return imgIndex;
    }

    public void setImgIndex(String imgIndex) {
        this.imgIndex = imgIndex;
    }

}
