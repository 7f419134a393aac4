#!/bin/sh
echo "Deploying to ${host}"
rsync -a build/ deploy@${host}:/srv/app/
