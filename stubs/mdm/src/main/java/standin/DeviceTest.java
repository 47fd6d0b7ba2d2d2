/*
 * A device test of the stand-in MDM (see Configuration): two passes of I/O on the file or block
 * device at the device's path, the first in the requested pattern and the second reading in the same
 * order. A write pass writes back the bytes it has just read, so the data stays as it was. A device
 * whose path can't be opened or read here fails the test and is marked in error.
 */
package standin;

import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.ErrorState;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.DevTestParams;
import com.emc.ecs.api.net.gen.DevTestPatternType;
import com.emc.ecs.api.net.gen.DevTestResults;
import com.emc.ecs.api.net.gen.SingleDevTestResults;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Random;

class DeviceTest {
    private final Device device;
    private final DevTestParams params;
    private final Map<Long, SingleDevTestResults> results;

    DeviceTest(Device device, DevTestParams params, Map<Long, SingleDevTestResults> results) {
        this.device = device;
        this.params = params;
        this.results = results;
    }

    void run() {
        SingleDevTestResults previous = results.get(device.getId());
        int testNum = previous == null ? 1 : previous.getResults1().getTestNum() + 1;
        DevTestPatternType pattern = params.getPattern();
        boolean random = pattern == DevTestPatternType.PATTERN_WRITE_RAND || pattern == DevTestPatternType.PATTERN_READ_RAND;
        DevTestResults first = pass(pattern, testNum);
        DevTestResults second = pass(random ? DevTestPatternType.PATTERN_READ_RAND : DevTestPatternType.PATTERN_READ_SEQ, testNum);
        if (first.getRc() != ResultCode.SUCCESS.getCode() || second.getRc() != ResultCode.SUCCESS.getCode()) {
            device.setErrorState(ErrorState.ERROR);
        }
        results.put(device.getId(), new SingleDevTestResults(device.getId(), device.getName() == null ? "" : device.getName(), first, second));
    }

    private DevTestResults pass(DevTestPatternType pattern, int testNum) {
        boolean write = pattern == DevTestPatternType.PATTERN_WRITE_SEQ || pattern == DevTestPatternType.PATTERN_WRITE_RAND;
        boolean random = pattern == DevTestPatternType.PATTERN_WRITE_RAND || pattern == DevTestPatternType.PATTERN_READ_RAND;
        int ioBytes = params.getIoSizeKB() * 1024;
        long start = System.currentTimeMillis();
        long deadline = params.getLimitInSeconds() == null || params.getLimitInSeconds() <= 0 ? Long.MAX_VALUE
                : start + params.getLimitInSeconds() * 1000L;
        int ios = 0;
        ResultCode rc = ResultCode.SUCCESS;
        File file = new File(device.getDeviceCurrentPathname());
        if (!file.exists()) {
            rc = ResultCode.TGT_ADD_DEV_OPEN_ERROR;
        } else {
            try (RandomAccessFile io = new RandomAccessFile(file, write ? "rw" : "r")) {
                // A block device may report no length: its capacity bounds it then.
                long capacity = device.getCapacityLimitInKb() * 1024;
                long blocks = (io.length() > 0 ? Math.min(io.length(), capacity) : capacity) / ioBytes;
                long count = Math.min(blocks, params.getTotalIoSizeMB() * 1024L * 1024L / ioBytes);
                // Both passes of a test visit the blocks in the same order.
                Random order = new Random(device.getId() * 31 + testNum);
                byte[] buffer = new byte[ioBytes];
                for (; ios < count && System.currentTimeMillis() < deadline; ios++) {
                    long offset = (random ? Math.floorMod(order.nextLong(), blocks) : ios) * ioBytes;
                    io.seek(offset);
                    io.readFully(buffer);
                    if (write) {
                        io.seek(offset);
                        io.write(buffer);
                    }
                }
                if (write) {
                    io.getFD().sync();
                }
            } catch (IOException e) {
                rc = ResultCode.TGT_ADD_DEV_IO_ERROR;
            }
        }
        return new DevTestResults(start / 1000, (long) ios * params.getIoSizeKB(), ios, (int) (System.currentTimeMillis() - start),
                testNum, pattern, rc.getCode());
    }
}
