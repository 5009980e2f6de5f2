package com.SoldeBex.Seismic.Segy;

/** The 400-byte binary file header of a SEG-Y file, which follows its 3200-byte text header. */
public class Segy_FileHeader {

	/** The fields of the binary header, each at its byte offset from the start of the binary header. */
	public enum Entry {
		JobID(0), LineNumber(4), ReelNumber(8), EnsembleTraceCount(12), EnsembleTraceCountAuxiliary(14),
		SampleIntervalMicro(16), SampleIntervalMicroOriginal(18), SamplesPerTrace(20), SamplesPerTraceOriginal(22),
		FormatCode(24), TracesPerEnsembleExpected(26), Units(54), ExtendedTextHeaderCount(304);

		public final int ByteOffset;

		Entry(int byteOffset) {
			ByteOffset = byteOffset;
		}
	}
}
