public final class QOpt  {
    /**
     * Compile-time constants: their values are copied into the classes that read them, so rebuild
     * all readers after a change.
     */
    public static final boolean NO   = false;
    public static final boolean YES  =  true;
    public static final boolean FALSE= false;
    public static final boolean TRUE = true ;
    /* Опции для растра. */

    public static final boolean TRANSFORM_IMAGE_RENDER =true;
    public static final boolean SELF_CALCULATE_TRANSFORM_IMAGE =true;



    /** Выполняется ли растровое трансформирование анимационных кадров */
    public static final boolean TRANSFORM_FRAME_RENDER =false;

    /**
     * ведется ли самостоятельный расчет трансформированных координат кадров
     */
    public static final boolean SELF_CALCULATE_TRANSFORM_FRAME = false;

    /** Выполняется ли выравнивание позиций кадров к границе точки */
    public static final boolean ALIGN_FRAME_RENDER = true ;


/** Загружать ли таблицу RTBL */
    public static final boolean LOAD_RTBL_TABLE = FALSE ;

    /** включено ли использование шрифта из пакета */
    public static final boolean LOAD_PACKAGE_FONT = FALSE;

}
