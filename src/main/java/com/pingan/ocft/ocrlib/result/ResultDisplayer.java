package com.pingan.ocft.ocrlib.result;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pingan.ocft.ocrlib.R;
import com.pingan.ocft.ocrlib.bean.BankCardResult;
import com.pingan.ocft.ocrlib.bean.IDCardOppositeResult;
import com.pingan.ocft.ocrlib.bean.IDCardPositiveResult;

/**
 * Result displayer.
 *
 */
public class ResultDisplayer {

  /** Container. */
  private FrameLayout container;

  /**
   * Construct.
   *
   * @param container container
   */
  public ResultDisplayer(FrameLayout container) {
    // Every display call replaces all children of this container, so it shows at most one result
    // layout at a time.
    this.container = container;
  }

  /**
   * Fill id card positive object.
   *
   * @param container container
   * @param result IDCardPositiveResult
   */
  private void fillIdPositive(View container, IDCardPositiveResult result) {
    // name
    ((TextView) container.findViewById(R.id.result_idpositive_name)).setText(result.name);
    // sex
    ((TextView) container.findViewById(R.id.result_idpositive_sex)).setText(result.sex);
    // nation
    ((TextView) container.findViewById(R.id.result_idpositive_nation)).setText(result.nation);
    // birthday
    ((TextView) container.findViewById(R.id.result_idpositive_birthday)).setText(result.birthday);
    // address
    ((TextView) container.findViewById(R.id.result_idpositive_address)).setText(result.address);
    // no
    ((TextView) container.findViewById(R.id.result_idpositive_no)).setText(result.cardNo);
  }

  /**
   * Fill id card opposite object.
   *
   * @param container container
   * @param result IDCardOppositeResult
   */
  private void fillIdOpposite(View container, IDCardOppositeResult result) {
    // issuesOrg
    ((TextView) container.findViewById(R.id.result_idopposite_signing))
        .setText(result.issuingOrganization);
    // validPeriod
    ((TextView) container.findViewById(R.id.result_idopposite_validPeriod)).setText(result.validPeriod);
  }

  /**
   * Fill bank card object.
   *
   * @param container container
   * @param result BankCardResult
   */
  private void fillBankCard(View container, BankCardResult result) {
    // bank name
    ((TextView) container.findViewById(R.id.result_bankcard_name)).setText(result.bankName);
    // card no
    ((TextView) container.findViewById(R.id.result_bankcard_no)).setText(result.cardNo);
  }

  /** Clear all the contents dispalyed. */
  public void clear() {
    container.removeAllViews();
  }

  /**
   * Display id card positive.
   *
   * @param idResult IDCardPositiveResult
   */
  public void displayIdPositive(IDCardPositiveResult idResult) {
    // A null result leaves whatever is shown now untouched.
    if (idResult != null) {
      // Cleared first so the new layout does not stack on top of the previous one in the
      // FrameLayout.
      container.removeAllViews();
      // With a root given, inflate attaches the layout to the container and returns the container,
      // so the fill lookups search the whole container.
      View contentView =
          LayoutInflater.from(container.getContext())
              .inflate(R.layout.result_idcard_positive, container);
      fillIdPositive(contentView, idResult);
    }
  }

  /**
   * Display id card opposite.
   *
   * @param idResult IDCardOppositeResult
   */
  public void displayIdOpposite(IDCardOppositeResult idResult) {
    if (idResult != null) {
      container.removeAllViews();
      View contentView =
          LayoutInflater.from(container.getContext())
              .inflate(R.layout.result_idcard_opposite, container);
      fillIdOpposite(contentView, idResult);
    }
  }

  /**
   * Display bank card.
   *
   * @param bankResult BankCardResult
   */
  public void displayBankCard(BankCardResult bankResult) {
    if (bankResult != null) {
      container.removeAllViews();
      View contentView =
          LayoutInflater.from(container.getContext()).inflate(R.layout.result_bankcard, container);
      fillBankCard(contentView, bankResult);
    }
  }
}
