/*
 * Starts an OCR capture through OcftOCR and turns the result into a text payload for subclasses.
 * On success, the front and back ID-card results and the bank-card result are each cut down to the
 * JSON part of their string form. These parts are joined with newlines and passed, along with both
 * images, to the abstract handleOcrData. On error, clearCapture runs first, then a toast describes
 * error codes one to five.
 */
package com.telsarix.eloan.careloan.ui.certification;

import com.pingan.ocft.ocrlib.OcftOCR;
import com.pingan.ocft.ocrlib.OcftOCRType;
import com.pingan.ocft.ocrlib.bean.OcftOCRResult;
import com.pingan.ocft.ocrlib.callback.OCRResultCallback;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;

public abstract class BaseOcrActivity extends BaseTitleActivity {

	protected void startOcr(OcftOCRType ocrType) {
		OcftOCR.startOCRWithType(this, ocrType, new OCRResultCallback() {
			@Override
			public void onResult(OcftOCRResult ocrResult) {
				handleOcrResult(ocrResult);
			}

			@Override
			public void onError(int errorCode) {
                // Runs before the message, for every error code, including codes that show no
                // toast.
                clearCapture();
				switch (errorCode) {
				case 1:
					showToast("无法识别，请对准卡片及保持光线明亮再重试");
					break;
				case 2:
					showToast("网络请求错误或SDK参数配置错误，请检查");
					break;
				case 3:
					showToast("用户主动取消OCR识别");
					break;
				case 4:
					showToast("SDK没有正确初始化，请检查");
					break;
				case 5:
					showToast("无法使用摄像头，请确认允许当前应用使用相机权限或是否其他应用正使用摄像头");
					break;
				// Any other error code shows no message.
				default:
					break;
				}
			}
		});
	}

    // 识别出错时调用，子类可覆盖
    protected void clearCapture() {

    }

	// 处理OCR结果
	private void handleOcrResult(OcftOCRResult ocrResult) {
		// Starts empty, so a result with no card data passes an empty string to handleOcrData.
		String json = "";
		if (ocrResult.idCardPositiveResult != null) {
			json += extractJson(ocrResult.idCardPositiveResult.toString());
		}
		if (ocrResult.idCardOppositeResult != null) {
			// The newline is added even when no earlier result was present. For example, a
			// bank-card result alone gives "\n" followed by its JSON.
			json += "\n";
			json += extractJson(ocrResult.idCardOppositeResult.toString());
		}
		if (ocrResult.bankCardResult != null) {
			json += "\n";
			json += extractJson(ocrResult.bankCardResult.toString());
		}
		handleOcrData(json, ocrResult.image1, ocrResult.image2);
	}

	// 只保留从第一个“{”开始的json部分，没有则返回空串
	private String extractJson(String s) {
		// For example, "Result{a=1}" yields "{a=1}", and a string with no brace yields an empty
		// string.
		int pos = s.indexOf("{");
		if (pos == -1) return "";
		return s.substring(pos);
	}

	/**
	 * 处理OCR结果集
	 * 
	 * @param jsonResult
	 *            json字符串，多个结果之间以换行分隔
	 * @param images
	 *            识别图片的字节数组
	 */
	protected abstract void handleOcrData(String jsonResult, byte[]... images);
}
