/**
 * Методы для работы с прямоугольниками
 */
public final class QRc {

	/** Значения индексов координат */
	protected static final byte RC_L = 0, RC_T = 1, RC_R = 2, RC_B = 3, RC_CORNER = 4;

	/** Доли трансформации */
	protected static final int TRANSBITS = 15, TRANSMASK = (1 << TRANSBITS) - 1;

	/** Проверка вырожденности прямоугольника */
	protected static final boolean rc_empty(int[] upIn) {
		// Only inverted edges count as empty: {5, 0, 4, 9} is empty, while a zero-width {5, 0, 5,
		// 9} is not.
		return upIn[RC_L] > upIn[RC_R] || upIn[RC_T] > upIn[RC_B];
	}
	protected static final int rc_width(int[] upIn) {
		return upIn[RC_R] - upIn[RC_L];
	}
	protected static final int rc_height(int[] upIn) {
		return upIn[RC_B] - upIn[RC_T];
	}
	protected static final int rc_hcenter(int[] rcIn) {
		// + binds tighter than >>, so this is (L + R) >> 1, which floors negatives: L -3 and R 0
		// give -2.
		return rcIn[0] + rcIn[2] >> 1;
	}

	protected static final int rc_vcenter(int[] rcIn) {
		return rcIn[1] + rcIn[3] >> 1;
	}
	/** Возвращает прямоугольник с выставленными границами */
	protected static final int[] rc_new_rect(int iXl, int iTp, int iXr, int iBm) {
		// Sorts the edges, so (10, 5, 2, 8) becomes {2, 5, 10, 8}.
		int[] rsOut = new int[4];
		rsOut[RC_L] = iXl < iXr ? iXl : iXr;
		rsOut[RC_T] = iTp < iBm ? iTp : iBm;
		rsOut[RC_R] = iXl > iXr ? iXl : iXr;
		rsOut[RC_B] = iTp > iBm ? iTp : iBm;
		return rsOut;
	}

	/** Присваивает прямоугольнику указанные границы */
	protected static final int[] rc_set_rect(final int[] rcIn, int iXl, int iTp,
			int iXr, int iBm) {
		if (rcIn == null) {
			return rc_new_rect(iXl, iTp, iXr, iBm);
		}
		// A given array keeps the edges as passed, unsorted; only a null array goes through
		// rc_new_rect's sorting.
		rcIn[RC_L] = iXl;
		rcIn[RC_T] = iTp;
		rcIn[RC_R] = iXr;
		rcIn[RC_B] = iBm;
		return rcIn;
	}

	/** Копирует прямоугольник rcIn в rcOut (создаёт rcOut при необходимости). */
	protected static final int[] rc_copy_rect(final int[] rcIn, int[] rcOut) {
		if (rcOut == null) {
			rcOut = new int[4];
		}
		// Copies four ints, so rcIn, and rcOut if given, need at least four entries.
		System.arraycopy(rcIn, 0, rcOut, 0, 4);
		return rcOut;
	}

	/** Смещение прямоугольника */
	protected static final int[] rc_offset(final int[] rcIn, int iDx, int iDy,
			int[] rsOut) {
		// All of rcIn is read before rc_set_rect writes, so rcIn may also be passed as rsOut; a
		// null rsOut yields a new array.
		return rc_set_rect(rsOut, rcIn[RC_L] + iDx, rcIn[RC_T] + iDy, rcIn[RC_R]
				+ iDx, rcIn[RC_B] + iDy);
	}
	/** Расширение прямоугольника */
	protected static final int[] rc_inflate(final int[] rcIn, int iDx, int iDy,
			int[] rsOut) {
		// A negative iDx or iDy shrinks the rectangle and can invert it, which rc_empty then
		// reports.
		return rc_set_rect(rsOut, rcIn[RC_L] - iDx, rcIn[RC_T] - iDy, rcIn[RC_R]
				+ iDx, rcIn[RC_B] + iDy);
	}
	/** Пересечение двух прямоугольников */
	protected static final int[] rc_intersect(final int[] rcIn, final int[] rsIn,
			int[] rsOut) {
		return rc_set_rect(rsOut, QUtilsApi.max(rcIn[RC_L], rsIn[RC_L]), QUtilsApi
				.max(rcIn[RC_T], rsIn[RC_T]), QUtilsApi.min(rcIn[RC_R],
						rsIn[RC_R]), QUtilsApi.min(rcIn[RC_B], rsIn[RC_B]));

	}

	/** Текстовое отображение прямоугольника */
	protected static final String rc_toString(final int[] a) {
		StringBuffer sb = new StringBuffer();
		sb.append("l: ").append(a[RC_L]).append(", t: ")
		.append(a[RC_T]).append(", r: ").append(a[RC_R])
		.append(", b: ").append(a[RC_B]);
		return sb.toString();
	}

	/**
	 * Трансформирование прямоугольника соответственно флагам поворота и
	 * отражения iFl; iXY задаёт сдвиги по осям
	 */
	protected static final void rc_transform(int[] rc, int iXY, int iFl) {
		int tc, tcx, tcy;
		/* Признак поворота на 90 градусов */
		tc = (iFl & QGrApi.FL_ROT90) != 0 ? 1 : 0;
		// iXY packs two shifts: the low 15 bits and the bits above them. Without FL_ROT90, (3 <<
		// 15) | 7 gives an x shift of 3 and a y shift of 7; with it, x gets 7 and y gets 3.
		tcx = tc != 0 ? iXY & TRANSMASK : iXY >> TRANSBITS;
		tcy = tc != 0 ? iXY >> TRANSBITS : iXY & TRANSMASK;
		if (tc != 0) {

			// The inner call runs before the outer arguments are read, so those reads see top and
			// bottom already swapped in rc.
			rc_set_rect(rc_set_rect(rc, rc[RC_L], rc[RC_B], rc[RC_R], rc[RC_T]),
					rc[RC_T] + tcx, 0 - rc[RC_L], rc[RC_B] + tcx, 0 - rc[RC_R]);
		}

		/* Инверсия по горизонтали */
		if ((iFl & QGrApi.FL_HRZNT) != 0) {
			// Mirrors x about tcx / 2 and swaps the edges so left stays below right: {2, 0, 5, 4}
			// with tcx 0 becomes {-5, 0, -2, 4}.
			rc_set_rect(rc, 0 - rc[RC_R] + tcx, rc[RC_T], 0 - rc[RC_L] + tcx,
					rc[RC_B]);
		}

		/* Инверсия по вертикали */
		if ((iFl & QGrApi.FL_VRTCL) != 0) {
			// Same mirroring on y about tcy / 2, swapping top and bottom.
			rc_set_rect(rc, rc[RC_L], 0 - rc[RC_B] + tcy, rc[RC_R], 0 - rc[RC_T]
					+ tcy);
		}
	}
}
