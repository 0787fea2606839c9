package com.evmero.protocol.operate;

/**
 * Origin read of the watches whose origin protocol version is 3: the same records under their own
 * action, "origal_df_oprate".
 */
public class Origin3Oprate extends OriginOperate {
    @Override
    protected String action() {
        return "origal_df_oprate";
    }
}
