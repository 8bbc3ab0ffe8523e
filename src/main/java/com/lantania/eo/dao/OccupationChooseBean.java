package com.lantania.eo.dao;

import java.util.List;

/**
 * Occupation list response; isError is an int.
 */
public class OccupationChooseBean {
	// "isError":0,"errorMsg":"","data":
	private int isError;
	private String errorMsg;
	private List<OccupationChooseData> data;

	/**
	 * @return the data
	 */
	public List<OccupationChooseData> getData() {
		return data;
	}

	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * @return the isError
	 */
	public int getIsError() {
		return isError;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<OccupationChooseData> data) {
		this.data = data;
	}

	/**
	 * @param errorMsg
	 *            the errorMsg to set
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * @param isError
	 *            the isError to set
	 */
	public void setIsError(int isError) {
		this.isError = isError;
	}

	@Override
	public String toString() {
		// Prints the label Enc_Bean, not this class name, so log searches for OccupationChooseBean
		// will not find it.
		return "Enc_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing OccupationChooseBean; a parser
	 * that cannot supply one may fail to create it.
	 */
	public class OccupationChooseData {
		private String icon;
		private String description;
		private String occupation_id;
		private String occupation;

		/**
		 * @return the description
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * @return the icon
		 */
		public String getIcon() {
			return icon;
		}

		/**
		 * @return the occupation
		 */
		public String getOccupation() {
			return occupation;
		}

		/**
		 * @return the occupation_id
		 */
		public String getOccupation_id() {
			return occupation_id;
		}

		/**
		 * @param description
		 *            the description to set
		 */
		public void setDescription(String description) {
			this.description = description;
		}

		/**
		 * @param icon
		 *            the icon to set
		 */
		public void setIcon(String icon) {
			this.icon = icon;
		}

		/**
		 * @param occupation
		 *            the occupation to set
		 */
		public void setOccupation(String occupation) {
			this.occupation = occupation;
		}

		/**
		 * @param occupation_id
		 *            the occupation_id to set
		 */
		public void setOccupation_id(String occupation_id) {
			this.occupation_id = occupation_id;
		}
	}
}
