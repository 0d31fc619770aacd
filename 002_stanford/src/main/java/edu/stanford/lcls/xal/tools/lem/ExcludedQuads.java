package edu.stanford.lcls.xal.tools.lem;

/**
 * MAD names of the magnets that never scale from design; none at present.
 */
class ExcludedQuads {
	static final String[] quadList = {};
}
