/*
 * Loads and caches images in a three-slot static array. An id is either read from a PNG resource
 * named after it or rebuilt as a PNG from chunks read through QStreamApi, then kept until
 * unloadImage clears its slot. The stream form writes the PNG signature, copies the IHDR, PLTE,
 * tRNS and IDAT chunks, adds IEND and decodes the bytes with Image.createImage.
 */
import javax.microedition.lcdui.Image;

public class QImgApi  {

    public static Image[] arrImages = new Image[3];

/**  Чтение изображения из файла  -------------------------------*/
    public static final Image getImage(String sImgName)throws Exception{
        return Image.createImage("/"+sImgName+".png");
    }

    public static final Image getImage(int iImgModId)throws Exception {
        // The slot is filled on first request from resource m followed by the id, so id 2 loads
        // /m2.png; ids above 2 throw.
        if (arrImages[iImgModId] == null){
            arrImages[iImgModId] = getImage("m"+iImgModId);}
        return arrImages[iImgModId];
    }

/**  Создание изображений  ---------------------------------------*/
    public static final Image createImage(int iImgModId)throws Exception {
        // Builds a fresh image from the stream and replaces whatever the slot held.
        arrImages[iImgModId] = createImage();
        return arrImages[iImgModId];
    }

    public static final Image createImage(byte[] arrRawData, int iImgModId)throws Exception {
        arrImages[iImgModId] = Image.createImage(arrRawData, 0, arrRawData.length);
        return arrImages[iImgModId];
    }

    /** Сборка PNG из сигнатуры и чанков, прочитанных из потока */
    public static final Image createImage()throws Exception {
            // Prepares QStreamApi's streams before any bytes are written to dos.
            QStreamApi._prepare_streams();

            QStreamApi.dos.writeInt(-1991225785);
            QStreamApi.dos.writeInt(218765834);
            readChunk(0x49484452/*"IHDR"*/);
            readChunk(0x504c5445/*"PLTE"*/);
            readChunk(0x74524e53/*"tRNS"*/);
            readChunk(0x49444154/*"IDAT"*/);
            // IEND carries no data, so a length of 0 is followed by its type and a fixed CRC.
            QStreamApi.dos.writeInt( 0);
            QStreamApi.dos.writeInt(0x49454e44/*"IEND"*/);
            QStreamApi.dos.writeInt(0xae426082);

            return Image.createImage( QStreamApi.baos.toByteArray(), 0, QStreamApi.baos.size());
    }

    private static final void readChunk(int iChunkType)throws Exception {
        int iChunkLen = QStreamApi.dis.readUnsignedShort();
        // 0xFFFF marks an absent chunk and writes nothing; any other length is 0 to 65534.
        if (iChunkLen == 0xffff)
            return;
        // Reads len + 4 bytes, the chunk data plus its 4-byte CRC. These are written back after
        // the length and the type taken from the argument.
        byte[] arrChunkData = QStreamApi.readByteArray(iChunkLen+4);
        QStreamApi.dos.writeInt( iChunkLen);
        QStreamApi.dos.writeInt( iChunkType);
        QStreamApi.dos.write (arrChunkData);
    }

    /**  Методы выгрузки изображений  -------------------------------*/
    public static final void unloadImage(int iX){
        // The next getImage or createImage call for this id refills the slot.
        arrImages[iX] = null;
        System.gc();
    }
}
